/*
 * Parcelable creator for NativeAdDetails: createFromParcel builds one from the Parcel through the
 * typed a overload, and newArray returns a new array of that size.
 */
package com.startapp.android.publish.nativead;

import android.os.Parcel;
import android.os.Parcelable;

final class b implements Parcelable.Creator {

	public NativeAdDetails a(Parcel source) {
		return new NativeAdDetails(source);
	}

	public NativeAdDetails[] a(int size) {
		return new NativeAdDetails[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return a(source);
	}

	@Override
	public Object[] newArray(int size) {
		return a(size);
	}

}
