/*
 * Runs the timeout task o twice over one g holder inside a Robolectric application, first with the
 * ad marked as displayed and then with it not displayed. It checks the outcome through the
 * receivers registered on the shadow application and the lines logged under the StartApp tag.
 */
package com.startapp.android.publish.k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.startapp.android.publish.j_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OTest {

	// An ad not displayed in time waits for the close reply and is closed; a displayed one is left.
	@Test
	public void timeoutClosesAnAdNotYetDisplayed() {
		Application app = RuntimeEnvironment.getApplication();
		Intent reply = new Intent("com.startapp.android.CloseAdActivityReply");
		// The test sets only these three fields. This j_2 logs every call under the StartApp tag,
		// which is how the close request shows up.
		g holder = new g();
		holder.a = app;
		holder.m = new j_2(app);

		holder.e_3 = true;
		new o(holder).run();
		// The displayed case must register nothing and log nothing, so index 0 and log entries 0
		// and 1 below come from the second run alone.
		assertTrue(shadowOf(app).getReceiversForIntent(reply).isEmpty());
		assertTrue(ShadowLog.getLogsForTag("StartApp").isEmpty());

		holder.e_3 = false;
		new o(holder).run();
		assertTrue(shadowOf(app).getReceiversForIntent(reply).get(0) instanceof p);
		assertEquals("Splahs Ad Display Timeout", ShadowLog.getLogsForTag("StartApp").get(0).msg);
		assertEquals("ad close asked", ShadowLog.getLogsForTag("StartApp").get(1).msg);
	}
}
