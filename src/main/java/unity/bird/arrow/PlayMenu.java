/*
 * Draws the game's title screen and turns touches on it into actions. It reads all bitmaps, sizes
 * and the text paint from static Playview fields. handleTouch acts on ACTION_UP: a release inside
 * the play area starts a new game, and a release inside the sound area toggles
 * Playview.silentMode. draw shows silent mode as a red slash over the sound icon.
 */
package unity.bird.arrow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

public class PlayMenu {

	static boolean isActive = true;
	private int downX;
	private int downY;
	int releaseX;
	int releaseY;
	boolean playPressed = false;
	boolean soundPressed = false;
	/**
	 * Centred on the screen at the size of playButtonBitmap and rebuilt on every touch event.
	 */
	static Rect playRect;
	/**
	 * Built only on ACTION_DOWN, so an up event tests the square from the previous down. It spans
	 * a quarter of the icon size on each side of the point at 90% width and height, e.g. a 64
	 * pixel icon on 800x480 gives x 704..736 and y 416..448.
	 */
	static Rect soundRect;
	Paint paint = new Paint();

	/**
	 * Bird frame index, cycling 1 to 29 then 0, so rightBirdFrames needs at least 30 entries.
	 */
	private int frame;

	public void draw(Canvas canvas) {

		canvas.drawBitmap(Playview.backgroundBitmap, 0, 0, null); // Background
		canvas.drawBitmap(Playview.nameBitmap,
				(Playview.screenWidth - Playview.nameBitmap.getWidth()) / 2,
				Playview.screenHeight * 0.1f, null); // Name

		frame++;
		if (frame == 30)
			frame = 0;

		canvas.drawBitmap(
				Playview.rightBirdFrames[frame],
				(Playview.screenWidth - Playview.rightBirdFrames[0].getWidth()) / 2,
				Playview.screenHeight * 0.28f, null); // Bird
		canvas.drawBitmap(Playview.sunBitmap, Playview.screenWidth * 0.05f,
				Playview.screenHeight * 0.04f, null);
		canvas.drawBitmap(Playview.cloudTwoBitmap,
				Playview.screenWidth * 0.1f, Playview.screenHeight * 0.2f,
				null);
		canvas.drawBitmap(Playview.cloudFourBitmap,
				Playview.screenWidth * 0.8f, Playview.screenHeight * 0.4f,
				null);
		canvas.drawBitmap(
				Playview.bowFrames[6],
				Playview.screenWidth / 2 - Playview.bowFrames[6].getWidth() / 2,
				Playview.screenHeight - Playview.bowFrames[6].getHeight(),
				Playview.paint);
		canvas.drawBitmap(Playview.arrowBitmap, Playview.screenWidth / 2
				- Playview.arrowBitmap.getWidth() / 2, Playview.screenHeight
				- Playview.arrowBitmap.getHeight(), Playview.paint);
		canvas.drawBitmap(Playview.cloudOneBitmap, Playview.screenWidth / 2
				- Playview.cloudOneBitmap.getWidth() / 2,
				Playview.screenHeight / 2 - Playview.cloudOneBitmap.getHeight()
						/ 2, null);

		// Play text
		Playview.textPaint.setTextSize(Playview.screenHeight / 15);
		// The label ends at 55% of the width with its baseline at half height, e.g. width 800 and
		// a 100 pixel label give x 340.
		canvas.drawText(
				Playview.appContext.getString(R.string.play),
				Playview.screenWidth
						* 0.55f
						- Playview.textPaint.measureText(Playview.appContext
								.getString(R.string.play)),
				Playview.screenHeight / 2, Playview.textPaint);

		// Highscore text
		Playview.textPaint.setTextSize(Playview.screenHeight / 23);
		canvas.drawText(Playview.appContext.getString(R.string.highscore)+":"
				+ MainActivity.highScore, Playview.screenWidth * 0.05f,
				Playview.screenHeight * 0.95f, Playview.textPaint);

		// Sound on/off button
		if (Playview.silentMode) {
			canvas.drawBitmap(Playview.soundOnBitmap, Playview.screenWidth
					* 0.9f - Playview.soundOnBitmap.getWidth() / 2,
					Playview.screenHeight * 0.9f
							- Playview.soundOnBitmap.getHeight() / 2, null);
			// In silent mode a red diagonal crosses the icon's central half, the same square that
			// soundRect accepts.
			paint.setColor(Color.RED);
			paint.setStrokeWidth(2);
			canvas.drawLine((int) (Playview.screenWidth * 0.9f
					- Playview.soundOnBitmap.getWidth() / 4),
					(int) (Playview.screenHeight * 0.9f
							- Playview.soundOnBitmap.getHeight() / 4),
					(int) (Playview.screenWidth * 0.9f
							+ Playview.soundOnBitmap.getWidth() / 4),
					(int) (Playview.screenHeight * 0.9f
							+ Playview.soundOnBitmap.getHeight() / 4), paint);
		} else
			canvas.drawBitmap(Playview.soundOnBitmap, Playview.screenWidth
					* 0.9f - Playview.soundOnBitmap.getWidth() / 2,
					Playview.screenHeight * 0.9f
							- Playview.soundOnBitmap.getHeight() / 2, null);

	}

	/**
	 * Always returns true, so the gesture's later events keep arriving. The action depends only on
	 * where the finger lifts; playPressed and soundPressed are set on down and cleared on up.
	 */
	public boolean handleTouch(MotionEvent event) {

		// Play button
		playRect = new Rect(
				(Playview.screenWidth - Playview.playButtonBitmap.getWidth()) / 2,
				(Playview.screenHeight - Playview.playButtonBitmap.getHeight()) / 2,
				(Playview.screenWidth + Playview.playButtonBitmap.getWidth()) / 2,
				(Playview.screenHeight + Playview.playButtonBitmap.getHeight()) / 2);

		if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {

			// get the ontouch points
			downX = (int) event.getX();
			downY = (int) event.getY();

			// control the sound rectangle
			soundRect = new Rect((int) (Playview.screenWidth * 0.9f - Playview.soundOnBitmap
					.getWidth() / 4), (int) (Playview.screenHeight * 0.9f
					- Playview.soundOnBitmap.getHeight() / 4),
					(int) (Playview.screenWidth * 0.9f + Playview.soundOnBitmap
							.getWidth() / 4),
					(int) (Playview.screenHeight * 0.9f + Playview.soundOnBitmap
							.getHeight() / 4));

			// Play is tested first, so a point inside both rectangles counts as play.
			if (playRect.contains(downX, downY)) {
				playPressed = true;
			} else if (soundRect.contains(downX, downY)) {
				soundPressed = true;
			}
		}

		else if (event.getAction() == MotionEvent.ACTION_UP) {

			// get the release points
			releaseX = (int) event.getX();
			releaseY = (int) event.getY();
			// When a button is pushed along the way, after releasing the button
			// behaviors below
			if (playPressed) {
				// change the behavior of button after pushing back
				playPressed = false;
			} else if (soundPressed) {
				// change the behavior of button after pushing back
				soundPressed = false;
			}

			// Play button release
			if (playRect.contains(releaseX, releaseY)) {
				SoundManager.stopSound(1);
				SoundManager.playSound(1);
				// The game is reset before gameRunning is set, so play starts from a fresh state.
				Playview.inMenu = false;
				Playview.resetGame();
				Playview.gameRunning = true;
			}

			// Sound button release
			else if (soundRect.contains(releaseX, releaseY)) {
				// The new mode changes the icon on the next draw and mutes later playSound calls.
				if (Playview.silentMode) {
					Playview.silentMode = false;
				} else
					Playview.silentMode = true;
			}
		}
		return true;
	}
}
