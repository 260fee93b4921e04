/*
 * Listener wrapper around an f object and a second f_2 listener; both receive and failure
 * callbacks end by calling a.g().
 */
package com.startapp.android.publish.nativead;

import android.util.Log;

import com.startapp.android.publish.a_2;
import com.startapp.android.publish.f_2;
import com.startapp.android.publish.j.w;

class g implements f_2 {

	private f_2 b;
	f a;

	g(f ad, f_2 listener) {
		this.a = ad;
		this.b = listener;
	}

	public f_2 a() {
		return b;
	}

	@Override
	public void a(a_2 ad) {
		w.a("StartAppNativeAd", Log.DEBUG, "NativeAd Received");
		a.g();
	}

	@Override
	public void b(a_2 ad) {
		w.a("StartAppNativeAd", Log.DEBUG,
				"NativeAd Failed to load");
		if (b != null) {
			b.b(a);
			// Clearing b means the failure is forwarded at most once per wrapper.
			b = null;
		}
		a.g();
	}

}
