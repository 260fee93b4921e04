// Stand-in for the StartApp ad SDK's native ad, which is not rebuilt here: g() only logs.
package com.startapp.android.publish.nativead;

import android.util.Log;

import com.startapp.android.publish.a_2;
import com.startapp.android.publish.j.w;

public class f extends a_2 {

	void g() {
		w.a("StartAppNativeAd", Log.DEBUG, "NativeAd load ended");
	}
}
