// Stand-in for the StartApp ad SDK's entry point, which is not rebuilt here: it only logs the
// application info that it is given.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

import com.startapp.android.publish.j.w;

public class o {

	public static void a(Context context, String devId, String appId, boolean enabled) {
		w.a(Log.INFO, "init devId=" + devId + " appId=" + appId + " enabled=" + enabled);
	}
}
