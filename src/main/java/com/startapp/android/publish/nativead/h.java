/*
 * Two plain constants, LAUNCH_APP and OPEN_MARKET, with no fields or behavior.
 */
package com.startapp.android.publish.nativead;

public enum h {
	LAUNCH_APP,
	OPEN_MARKET
}
