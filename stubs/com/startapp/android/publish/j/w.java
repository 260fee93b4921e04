// Stand-in for the StartApp ad SDK's logger, which is not rebuilt here: it writes to
// android.util.Log.
package com.startapp.android.publish.j;

import android.util.Log;

public class w {

	public static void a(int priority, String msg) {
		a("StartApp", priority, msg);
	}

	public static void a(String tag, int priority, String msg) {
		Log.println(priority, tag, msg);
	}
}
