// Stand-in for the StartApp ad SDK's close-reply receiver, which is not rebuilt here: it only logs
// the reply.
package com.startapp.android.publish.k;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.startapp.android.publish.j.w;

class p extends BroadcastReceiver {

	final o a;

	p(o timeout) {
		this.a = timeout;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		w.a(Log.INFO, "Close reply " + intent.getAction());
	}
}
