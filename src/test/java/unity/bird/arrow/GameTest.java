/*
 * Drives MainActivity and its Playview under Robolectric by sending taps, key presses and frames
 * drawn by hand. Each frame is drawn onto a bitmap canvas that also records the text drawn on it.
 * The shadow clock, sound pool, audio manager and activity preferences show what each input
 * changed. Most game state is held in static fields, so each test resets those fields before
 * building a fresh activity. Private fields and methods are reached by reflection, and the view's
 * onDraw is called directly unless the test is about the game thread.
 */
package unity.bird.arrow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.callInstanceMethod;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.getStaticField;
import static org.robolectric.util.ReflectionHelpers.setField;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.lang.reflect.Proxy;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * mdpi at 800dp by 480dp gives an 800 by 480 pixel screen, the same size as the frame bitmap, so
 * tap coordinates and getPixel use the same pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi",
		instrumentedPackages = {"unity.bird.arrow.Playview", "unity.bird.arrow.GameThread"})
public class GameTest {

	MainActivity activity;
	Playview view;
	final List<String> texts = new ArrayList<>();
	final Bitmap frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	// Keeps the text of the last frame.
	final Canvas canvas = new Canvas(frame) {
		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			super.drawText(text, x, y, paint);
		}
	};

	// Game state is static and outlives a test.
	@Before
	public void startApp() {
		Playview.inMenu = true;
		Playview.gameRunning = Playview.gameOver = Playview.levelComplete = Playview.exitDialogActive = false;
		Playview.level = 1;
		Playview.score = 0;
		MainActivity.highScore = MainActivity.currentLevel = 0;
		ExitDialog.exitPending = false;
		ExitDialog.dialogX = 0;
		// setup() takes the activity through create, start and resume, so the Playview is built
		// after the statics above have been reset.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The Playview is the first child of the content frame.
		view = (Playview) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	// texts is cleared before each frame, so after draw(n) it holds only the strings of the last
	// frame.
	void draw(int frames) {
		for (int i = 0; i < frames; i++) {
			texts.clear();
			view.onDraw(canvas);
		}
	}

	void touch(int action, int x, int y) {
		// Down time, event time and meta state are all 0; only the action and the position matter
		// to the view.
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	// Leaves the menu through Play.
	void play() {
		// The centre of the screen hits Play in the menu. One frame is then drawn so the game
		// screen has run once before the test goes on.
		tap(400, 240);
		draw(1);
	}

	boolean key(int keyCode) {
		return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	// Counts how often the shadow pool was asked to play the resource, reading SoundManager's
	// private static pool.
	int played(int sound) {
		SoundPool pool = getStaticField(SoundManager.class, "soundPool");
		return shadowOf(pool).getResourcePlaybacks(sound).size();
	}

	String pref(String key) {
		return activity.getPreferences(Context.MODE_PRIVATE).getString(key, null);
	}

	boolean canFire() {
		return getField(view, "canFire");
	}

	@Test
	public void playStartsAFreshGameFromTheMenu() {
		// A stale level and score are set first, so the tap itself must reset them to 1 and 0.
		// 01:00 is level 1's 60 s limit, as levelTimeLimits shows.
		MainActivity.highScore = 120;
		Playview.level = 5;
		Playview.score = 300;
		draw(1);
		assertTrue(texts.contains("Highscore:120"));
		tap(400, 240);
		assertFalse(Playview.inMenu);
		assertTrue(Playview.gameRunning);
		assertEquals(1, Playview.level);
		assertEquals(0, Playview.score);
		draw(1);
		assertTrue(texts.contains("Time: 01:00"));
	}

	@Test
	public void soundIconTogglesSilentModeThatMutesSounds() {
		// 720,432 is the sound icon near the lower right corner; while sound is muted the icon is
		// drawn red at that pixel. playSound(0) plays R.raw.a, as the counts show.
		tap(720, 432);
		assertTrue(Playview.silentMode);
		draw(1);
		assertEquals(Color.RED, frame.getPixel(720, 432));
		SoundManager.playSound(0);
		assertEquals(0, played(R.raw.a));
		tap(720, 432);
		assertFalse(Playview.silentMode);
		SoundManager.playSound(0);
		assertEquals(1, played(R.raw.a));
	}

	@Test
	public void ringerModeSetsSilentModeAtStart() {
		// Vibrate and silent both mute the game; only normal leaves sound on. Each new Playview
		// reads the ringer mode again.
		int[] modes = {AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_SILENT};
		boolean[] silent = {true, false, true};
		for (int i = 0; i < modes.length; i++) {
			MainActivity.audioManager.setRingerMode(modes[i]);
			new Playview(activity, null);
			assertEquals(silent[i], Playview.silentMode);
		}
	}

	@Test
	public void aimTurnsTheBowAndReleaseFiresTowardIt() {
		play();
		// A release with no press before it does not shoot.
		touch(MotionEvent.ACTION_UP, 200, 280);
		assertFalse((Boolean) getField(view, "shooting"));
		// The aim follows the touch while it is held: a press at x 600 turns the angle past 20,
		// and a drag to x 200 brings it back under 20.
		touch(MotionEvent.ACTION_DOWN, 600, 280);
		assertTrue((Double) getField(view, "aimAngle") > 20);
		touch(MotionEvent.ACTION_MOVE, 200, 280);
		assertTrue((Double) getField(view, "aimAngle") < 20);
		// The release fires, and canFire stays false until the shot is over. One frame moves the
		// arrow up and to the left, toward x 200.
		touch(MotionEvent.ACTION_UP, 200, 280);
		assertFalse(canFire());
		draw(1);
		assertTrue((Float) getField(view, "arrowOffsetX") < 0);
		assertTrue((Float) getField(view, "arrowOffsetY") < 0);
		// Gives the shot up to 100 frames to finish. A tap afterward must start a new shot.
		for (int i = 0; i < 100 && !canFire(); i++)
			draw(1);
		assertFalse((Boolean) getField(view, "shooting"));
		tap(600, 280);
		assertTrue((Boolean) getField(view, "shooting"));
	}

	@Test
	public void hitScoresByHeightOnceAndTheBirdFallsAndReturns() {
		play();
		// A deltaTime of 0 holds the birds still so that only the arrow moves. Every bird is
		// parked at x 0 with empty bounds, so bird 0 is the only one that can be hit.
		GameThread.deltaTime = 0;
		List<MovingArrow> birds = getStaticField(Playview.class, "birds");
		for (MovingArrow bird : birds) {
			bird.x = 0;
			bird.falling = false;
			bird.getBounds().setEmpty();
		}
		MovingArrow bird = birds.get(0);
		// Bird 0 gets direction 0 at x 470 and y 300, in the path of the arrow shot toward
		// 400,100.
		setField(bird, "direction", 0);
		setField(bird, "y", 300f);
		bird.x = 470;
		// A popup cut short, as by the end of a game, leaves its rise behind.
		ScorePopup popup = getStaticField(Playview.class, "scorePopup");
		popup.rise = 70;
		tap(400, 100);
		// The tip meets the bird at 0.70 of the height.
		draw(2);
		int scored = Playview.score;
		// 5 to 10 points is the lowest scoring band in scoreBandsAndTheirEdges.
		assertTrue(scored >= 5 && scored <= 10);
		assertTrue(popup.isVisible());
		// The popup holds the score one digit per element: 7 gives {7}, and 10 gives {1, 0}.
		assertArrayEquals(String.valueOf(scored).chars().map(c -> c - '0').toArray(), popup.values);
		// One more frame must not score the same hit again.
		draw(1);
		assertEquals(scored, Playview.score);
		// Draws until the arrow is ready again and the hit bird has finished falling.
		for (int i = 0; i < 100 && (!canFire() || bird.falling); i++)
			draw(1);
		assertFalse(bird.falling);
		// Once time runs again, two frames must bring the returned bird above the middle of the
		// screen.
		GameThread.deltaTime = 1;
		draw(2);
		assertTrue((Float) getField(bird, "y") < 240);
	}

	@Test
	public void timeUpShowsGameOverOnceAndItsButtonStartsOver() {
		play();
		// The shadow clock drives the timer: 15 s taken off 60 leaves 00:45.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(15));
		draw(2);
		assertTrue(texts.contains("Time: 00:45"));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(45));
		draw(3);
		assertTrue(Playview.gameOver);
		assertTrue(texts.contains(activity.getString(R.string.gameover)));
		// Further frames after game over must still play the lose sound only once.
		draw(5);
		assertEquals(1, played(R.raw.lose));
		// 400,280 is the button on the end panel. Here it starts over and saves currentLevel as
		// "1".
		tap(400, 280);
		assertFalse(Playview.gameOver);
		assertEquals("1", pref("currentLevel"));
		draw(1);
		assertTrue(texts.contains("Time: 01:00"));
		// A frame that jumps past the limit still ends the game at 00:00.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(90));
		draw(3);
		assertTrue(Playview.gameOver);
		assertTrue(texts.contains("Time: 00:00"));
	}

	@Test
	public void targetReachedCompletesTheLevelAndLevelThirtyStartsOver() {
		play();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
		draw(2);
		// A score of 500 set in the middle of level 1 meets the level's target on the next frame.
		Playview.score = 500;
		draw(1);
		assertTrue(Playview.levelComplete);
		assertTrue(texts.contains(activity.getString(R.string.LevelComplted)));
		draw(5);
		assertEquals(1, played(R.raw.win));
		tap(400, 280);
		assertFalse(Playview.levelComplete);
		assertEquals(2, Playview.level);
		draw(1);
		assertTrue(texts.contains("Time: 01:00"));
		// Level 30 with its target met starts over: the button returns to level 1 with score 0
		// instead of going on to 31, whose limit in levelTimeLimits is 0.
		Playview.level = 30;
		Playview.score = 15000;
		draw(1);
		tap(400, 280);
		assertEquals(1, Playview.level);
		assertEquals(0, Playview.score);
	}

	@Test
	public void keysLeaveThePlayOpenTheExitDialogAndSetTheVolume() {
		play();
		Playview.score = 700;
		// Back during play returns to the menu, and the menu shows 700 as the highscore, so the
		// score is carried over.
		assertTrue(key(KeyEvent.KEYCODE_BACK));
		assertTrue(Playview.inMenu);
		draw(1);
		assertTrue(texts.contains("Highscore:700"));
		ShadowLog.clear();
		// A second Back, now in the menu, opens the exit dialog and asks the ad manager to show an
		// ad; the show request is the second StartApp log line.
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(Playview.exitDialogActive);
		assertEquals("ad show asked", ShadowLog.getLogsForTag("StartApp").get(1).msg);
		Playview.exitDialogActive = false;
		play();
		Playview.gameOver = true;
		// Back after game over leaves the game screen in place.
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(Playview.inMenu);
		// Each volume key moves the music stream one step from 5.
		MainActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(6, MainActivity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(5, MainActivity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void exitDialogNoReturnsToTheMenuAndYesExits() {
		// Twenty frames are enough for the dialog to slide in to x 600 and, after an answer, back
		// out to 0.
		key(KeyEvent.KEYCODE_BACK);
		draw(20);
		assertEquals(600f, ExitDialog.dialogX, 0);
		// 400,274 hits No and 400,190 hits Yes.
		touch(MotionEvent.ACTION_UP, 400, 274);
		draw(20);
		assertFalse(Playview.exitDialogActive);
		assertTrue(Playview.inMenu);
		assertEquals(0f, ExitDialog.dialogX, 0);

		key(KeyEvent.KEYCODE_BACK);
		draw(20);
		int[] exit = {-1};
		// Keeps the test's JVM alive through System.exit.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException();
			}
		});
		try {
			touch(MotionEvent.ACTION_UP, 400, 190);
			draw(20);
		} finally {
			System.setSecurityManager(null);
		}
		// Yes exits with status 0, finishes the activity and saves currentLevel first.
		assertEquals(0, exit[0]);
		assertTrue(activity.isFinishing());
		assertEquals("1", pref("currentLevel"));
	}

	@Test
	public void progressKeepsTheHigherLevelAndABetterScore() {
		// saveProgress keeps the higher level and writes highscore only when it is beaten. With
		// level 2 under saved level 3, "3" is stored; with score 40 under 50, no highscore is
		// written. Then 4 over 1 and 90 over 50 are both stored as strings.
		MainActivity.currentLevel = 3;
		Playview.level = 2;
		MainActivity.highScore = 50;
		Playview.score = 40;
		activity.saveProgress();
		assertEquals("3", pref("currentLevel"));
		assertNull(pref("highscore"));
		MainActivity.currentLevel = 1;
		Playview.level = 4;
		Playview.score = 90;
		activity.saveProgress();
		assertEquals("4", pref("currentLevel"));
		assertEquals("90", pref("highscore"));
		// loadProgress reads the saved values back. With the preferences cleared it leaves both
		// fields as they were, 7 and 90.
		MainActivity.currentLevel = MainActivity.highScore = 0;
		activity.loadProgress();
		assertEquals(4, MainActivity.currentLevel);
		assertEquals(90, MainActivity.highScore);
		activity.getPreferences(Context.MODE_PRIVATE).edit().clear().commit();
		MainActivity.currentLevel = 7;
		activity.loadProgress();
		assertEquals(7, MainActivity.currentLevel);
		assertEquals(90, MainActivity.highScore);
	}

	@Test
	public void gameThreadDrawsAndPostsFramesUntilTheSurfaceGoes() throws Exception {
		// lockCanvas returns the recording canvas. Every other SurfaceHolder call counts as a post
		// and moves the clock on 20 ms, so the thread measures a deltaTime of 0.02 s.
		AtomicInteger locks = new AtomicInteger(), posts = new AtomicInteger();
		// The host's part: a surface whose canvas is a bitmap's, 20 ms a frame.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
					if (method.getName().equals("lockCanvas")) {
						locks.incrementAndGet();
						return canvas;
					}
					posts.incrementAndGet();
					ShadowSystemClock.advanceBy(Duration.ofMillis(20));
					return null;
				});
		view.gameThread = new GameThread(holder, view);
		view.gameThread.setRunning(true);
		view.gameThread.start();
		// Waits up to about 2 s of real time for three posts.
		for (int i = 0; i < 100 && posts.get() < 3; i++)
			Thread.sleep(20);
		// surfaceDestroyed has to stop the thread and wait for it to end, because the thread is
		// checked for being dead right after.
		view.surfaceDestroyed(holder);
		assertFalse(view.gameThread.isAlive());
		assertTrue(posts.get() >= 3);
		// Every canvas that was locked was posted.
		assertEquals(locks.get(), posts.get());
		assertEquals(0.02f, GameThread.deltaTime, 1e-6f);
		assertFalse(frame.sameAs(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void cloudsAndBirdsDriftAndWrap() {
		// At 0.02 s a frame, 50 draws are 1 s, and in that time the cloud must move at least 25
		// px.
		GameThread.deltaTime = 0.02f;
		Bird cloud = ((List<Bird>) getField(view, "clouds")).get(0);
		float start = ((Number) getField(cloud, "x")).floatValue();
		for (int i = 0; i < 50; i++)
			cloud.draw(canvas);
		assertTrue(((Number) getField(cloud, "x")).floatValue() >= start + 25);
		// Once past the screen, the cloud wraps to x 0 at a new height in the upper half.
		setField(cloud, "x", 1000f);
		setField(cloud, "y", 1000f);
		cloud.draw(canvas);
		assertEquals(0f, (Float) getField(cloud, "x"), 0);
		assertTrue((Float) getField(cloud, "y") < 240);

		List<MovingArrow> birds = getStaticField(Playview.class, "birds");
		MovingArrow right = birds.get(0), left = birds.get(1);
		setField(right, "direction", 0);
		setField(left, "direction", 1);
		right.falling = left.falling = false;
		// A speed of 75 at a deltaTime of 0.02 is 1.5 px a frame, so eleven draws starting from
		// 100 end at 116.5.
		setField(right, "speed", 75);
		right.x = left.x = 100;
		right.draw(canvas);
		left.draw(canvas);
		int rightStart = right.getBounds().left, leftStart = left.getBounds().left;
		for (int i = 0; i < 10; i++) {
			right.draw(canvas);
			left.draw(canvas);
		}
		assertTrue(right.getBounds().left > rightStart);
		// 1.5 px a frame, not cut to 1.
		assertEquals(116.5f, right.x, 0.01f);
		assertTrue(left.getBounds().left < leftStart);
		// Past the right edge, the right-flying bird restarts one frame width off the left edge
		// and the left-flying bird restarts at 0. At level 3 the new speed falls within 140 to
		// 216.
		int width = Playview.rightBirdFrames[0].getWidth();
		Playview.level = 3;
		right.x = left.x = 800 + width;
		setField(right, "y", 1000f);
		right.draw(canvas);
		left.draw(canvas);
		assertEquals(-width, right.x, 0);
		assertEquals(0, left.x, 0);
		assertTrue((Float) getField(right, "y") < 240);
		int speed = getField(right, "speed");
		assertTrue(speed >= 140 && speed <= 216);
	}

	@Test
	public void scoreBandsAndTheirEdges() {
		// Each row gives a height and the least and most points for it. Each row is drawn 30 times
		// because the points vary within a band. 0, 72, 360 and 400 score nothing.
		int[][] bands = {{1, 40, 50}, {71, 40, 50}, {100, 30, 40}, {200, 20, 30}, {250, 10, 20}, {300, 5, 10},
				{0, 0, 0}, {72, 0, 0}, {360, 0, 0}, {400, 0, 0}};
		for (int[] band : bands)
			for (int i = 0; i < 30; i++) {
				int points = callInstanceMethod(view, "scoreForHeight", ClassParameter.from(int.class, band[0]));
				assertTrue(band[0] + ": " + points, points >= band[1] && points <= band[2]);
			}
	}

	@Test
	public void levelTimeLimits() {
		// Each pair is a level and its limit in seconds; levels 1 to 3 have 60 s, 24 to 30 have
		// 420 s, and any level past 30 has 0.
		int[][] limits = {{1, 60}, {3, 60}, {4, 120}, {8, 180}, {23, 360}, {24, 420}, {30, 420}, {31, 0}};
		for (int[] limit : limits)
			assertEquals(limit[1], (int) callInstanceMethod(view, "levelTimeLimit", ClassParameter.from(int.class, limit[0])));
	}

	@Test
	public void timerTextPadsMinutesAndSeconds() {
		// 125 s is 2 min 5 s and is padded to 02:05; 130 s checks that seconds already two digits
		// long keep their form.
		int[] seconds = {125, 130};
		String[] shown = {"Time: 02:05", "Time: 02:10"};
		for (int i = 0; i < seconds.length; i++) {
			setStaticField(Playview.class, "remainingSeconds", seconds[i]);
			texts.clear();
			view.drawTimer(canvas);
			assertEquals(shown[i], texts.get(0));
		}
	}

	@Test
	public void birdSpeedIsPickedByLevel() {
		MovingArrow bird = ((List<MovingArrow>) getStaticField(Playview.class, "birds")).get(0);
		// Each row gives a level and the least and most speed. The bounds follow 35 and 54 times
		// level+1, so level 2 gives 105 to 162. Level 0 gets the same range as level 8.
		int[][] ranges = {{1, 70, 108}, {2, 105, 162}, {7, 280, 432}, {8, 315, 486}, {0, 315, 486}};
		for (int[] range : ranges)
			for (int i = 0; i < 30; i++) {
				int speed = bird.pickSpeed(range[0]);
				assertTrue(range[0] + ": " + speed, speed >= range[1] && speed <= range[2]);
			}
	}
}
