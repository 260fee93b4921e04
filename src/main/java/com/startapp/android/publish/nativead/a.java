/*
 * Runnable that passes the details object's b value to e.a, and skips the call when e is null.
 */
package com.startapp.android.publish.nativead;

import android.util.Log;

import com.startapp.android.publish.j.w;

class a implements Runnable {

	final NativeAdDetails a;

	a(NativeAdDetails details) {
		this.a = details;
	}

	@Override
	public void run() {
		w.a("StartAppNativeAd", Log.DEBUG, "SingleAd ["
				+ a.b + "] Loaded");
		if (a.e != null) {
			a.e.a(a.b);
		}
	}

}
