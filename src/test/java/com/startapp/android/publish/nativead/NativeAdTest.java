/*
 * Checks three parts of the native ad package: the creator b, which rebuilds details from a
 * Parcel; the runnable a, which reports a loaded ad; and the listener g, which wraps an f_2. The
 * list heard records each call the test code sees, in the order it arrives.
 */
package com.startapp.android.publish.nativead;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Parcel;

import com.startapp.android.publish.a_2;
import com.startapp.android.publish.f_2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

	/**
	 * JUnit builds a new test instance for each test method, so this list starts empty in every
	 * test.
	 */
	final List<Object> heard = new ArrayList<>();

	NativeAdDetails details(int index) {
		Parcel parcel = Parcel.obtain();
		parcel.writeInt(index);
		// Moves back to the start so that the creator reads back the int that was just written.
		parcel.setDataPosition(0);
		return (NativeAdDetails) new b().createFromParcel(parcel);
	}

	@Test
	public void creatorBuildsDetailsFromTheParcel() {
		assertEquals(7, details(7).b);
		assertArrayEquals(new NativeAdDetails[3], new b().newArray(3));
	}

	@Test
	public void loadedAdIsLoggedAndToldToItsListener() {
		NativeAdDetails ad = details(4);
		// The first run has no listener set and is expected only to log. The second run passes
		// index 4 through e, so heard holds 4 once and the tag holds two log lines.
		new a(ad).run();
		ad.e = heard::add;
		new a(ad).run();
		assertEquals(List.of(4), heard);
		assertEquals(2, ShadowLog.getLogsForTag("StartAppNativeAd").size());
		assertEquals("SingleAd [4] Loaded", ShadowLog.getLogsForTag("StartAppNativeAd").get(1).msg);
	}

	@Test
	public void failureIsToldOnceAndBothOutcomesEndTheLoad() {
		f ad = new f() {
			@Override
			void g() {
				heard.add("ended");
			}
		};
		g listener = new g(ad, new f_2() {
			@Override
			public void a(a_2 received) {
				heard.add("received");
			}

			@Override
			public void b(a_2 failed) {
				heard.add(failed);
			}
		});
		// The expected trace is: a(ad) ends the load; b(ad) passes the ad to f_2 and ends the
		// load; a() then returns null; a second b(ad) only ends the load. So the failure reaches
		// f_2 once, and the received callback never fires.
		listener.a(ad);
		listener.b(ad);
		assertNull(listener.a());
		listener.b(ad);
		assertEquals(List.of("ended", ad, "ended", "ended"), heard);
	}
}
