// Stand-in for the StartApp ad SDK's native ad details, which are not rebuilt here: only its index
// and its load listener.
package com.startapp.android.publish.nativead;

import android.os.Parcel;

public class NativeAdDetails {

	// Index of the ad.
	int b;
	
	// Told when the ad has been loaded.
	c e;

	public NativeAdDetails(Parcel source) {
		b = source.readInt();
	}
}
