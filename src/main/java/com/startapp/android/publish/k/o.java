/*
 * Runnable that, only while the held object's e_3 flag is false, registers a new p receiver for
 * the CloseAdActivityReply action and then calls a.m.g().
 */
package com.startapp.android.publish.k;

import android.content.IntentFilter;
import android.util.Log;

import com.startapp.android.publish.j.w;

class o implements Runnable {

	final g a;

	o(g adHolder) {
		this.a = adHolder;
	}

	@Override
	public void run() {
		if (!a.e_3) {
			w.a(Log.INFO, "Splahs Ad Display Timeout");
			p receiver = new p(this);
			a.a.registerReceiver(receiver, new IntentFilter(
					"com.startapp.android.CloseAdActivityReply"));
			a.m.g();
		}
	}

}
