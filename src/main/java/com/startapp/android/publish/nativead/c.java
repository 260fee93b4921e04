package com.startapp.android.publish.nativead;

/**
 * Callback invoked when a native ad has been loaded.
 */
public interface c {

    /**
     * 
     * @param index - Index of the ad that has been loaded.
     */
	void a(int index);
}
