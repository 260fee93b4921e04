/*
 * Starts the Splash activity and watches it through its shadow while the loader thread runs in
 * real time, idling the main looper so that the posted ticks and the navigator run. The first test
 * waits until a start of MainActivity is recorded, then builds that activity from the recorded
 * intent and draws one frame. The second test presses Back, clicks Yes and checks that no activity
 * is started afterward.
 */
package unity.bird.arrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

	// The splash loads for about 5 s, then opens the game, whose first frame draws the menu.
	@Test
	public void splashOpensTheMenu() throws Exception {
		// progressCount is static, so it is zeroed to make each run count ticks from the start.
		Splash.progressCount = 0;
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent next = null;
		// Polls up to 200 times at 50 ms, about 10 s of real time. Each idle runs whatever the
		// loader posted to the main looper.
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Playview view = (Playview) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		view.onDraw(new Canvas(frame));
		// A frame that differs from an empty bitmap shows that the first frame drew something.
		assertFalse(frame.sameAs(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
	}

	// Back on the splash asks whether to exit, and Yes ends it without opening the game.
	@Test
	public void backOnTheSplashExits() throws Exception {
		Splash.progressCount = 0;
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the looper runs the Yes handler before the activity is checked for finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		// The loader stops within a tick of Yes.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// A null result means the navigator never started MainActivity after Yes.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
