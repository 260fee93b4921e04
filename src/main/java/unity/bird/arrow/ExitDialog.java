/*
 * Draws a Yes/No exit dialog that slides in from the left and, after a button is tapped, slides
 * out to the right before acting: Yes exits through MainActivity, No returns to the menu.
 * handleTouch records the tap and sets exitPending, and later drawExitDialog calls move dialogX by
 * Playview.stepWidth and test the stored tap once the dialog is off screen. State is shared
 * through static fields, so Playview and MainActivity see exitDialogActive and inMenu change.
 */
package unity.bird.arrow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

public class ExitDialog {
	
	/**
	 * Position of the accepted tap, kept through the slide-out because the final Yes/No choice is
	 * made from it, then reset to 0.
	 */
	public static int touchX = 0;
	public static int touchY = 0;
	
	/**
	 * Right edge of the dialog bitmap: 0 is fully off the left, screenWidth/2 + width/2 centers
	 * it, and screenWidth + width is fully off the right.
	 */
	public static float dialogX = 0.0f;
	
	/**
	 * Set by handleTouch on a button hit; while it is true, further touches are ignored and each
	 * draw slides the dialog out.
	 */
	static boolean exitPending = false;
	
	Paint strokePaint = new Paint();
	Paint fillPaint = new Paint();
	Paint shadowPaint = new Paint();
	Paint borderPaint = new Paint();
	
	/**
	 * Hit areas at the dialog's resting place; they do not move with dialogX, and both methods
	 * build them with the same formulas.
	 */
	public static Rect yesRect;
	public static Rect noRect;
	
	boolean yesHidden = false;
	boolean noHidden = false;
	
	/**
	 * Each call moves the slide by at most one stepWidth and then redraws; the slide-in clamps to
	 * the resting position, so it never overshoots.
	 */
	public void drawExitDialog(Canvas canvas){
		
		// Variables
		int CONTENT_GAP = (int)(0.335 * Playview.screenHeight);
		int BUTTON_GAP_Y = Playview.screenHeight / 20;
		
		int MAIN_GAP_X = (int)(Playview.screenWidth * 0.5 - Playview.levelCompleteBitmap.getWidth() * 0.5);
		
		int BUTTON_WIDTH = Playview.buttonBitmap.getWidth();
		int BUTTON_HEIGHT = Playview.buttonBitmap.getHeight();
		
		shadowPaint.setColor(Color.BLACK);
		shadowPaint.setAlpha(150);
		
		borderPaint.setStyle(Paint.Style.STROKE);
		
		// Slide the dialog in.
		if(dialogX <= Playview.screenWidth / 2 + Playview.levelCompleteBitmap.getWidth() / 2){
			
			// Example: screenWidth 800 and dialog width 400 give a target of 600; from 590 with a
			// step of 25, the gap of 10 is below the step, so dialogX snaps to 600.
			if((Playview.screenWidth / 2 + Playview.levelCompleteBitmap.getWidth() / 2) - dialogX > Playview.stepWidth){			
				dialogX += Playview.stepWidth;				
			}else{
				dialogX = Playview.screenWidth / 2 + Playview.levelCompleteBitmap.getWidth() / 2;
			}			
		}
		
		// After a button was touched, slide the dialog out and then act on it.
		if(exitPending){
			// The action waits until the right edge reaches screenWidth + width, which puts the
			// dialog's left edge at the screen's right edge.
			if((Playview.screenWidth + Playview.levelCompleteBitmap.getWidth()) - dialogX > Playview.stepWidth){			
				dialogX += Playview.stepWidth;				
			}else{
				// These rectangles come from the previous draw or from handleTouch, which must
				// have set them before exitPending could become true.
				if(yesRect.contains(touchX, touchY)) {
					
					dialogX = 0.0f;
					exitPending = false;
					Playview.exitDialogActive = false;
					
					touchX = 0;
					touchY = 0;
					((MainActivity)Playview.appContext).exitGame();
					
				}else if(noRect.contains(touchX, touchY)){
					dialogX = 0.0f;
					exitPending = false;
					Playview.exitDialogActive = false;
					Playview.inMenu = true;
					touchX = 0;
					touchY = 0;
				}
			}			
		}
		
		canvas.drawBitmap(Playview.levelCompleteBitmap, dialogX - Playview.levelCompleteBitmap.getWidth(), Playview.screenHeight / 2 - Playview.levelCompleteBitmap.getHeight() / 2, null);
		
		// Yes text button. 
		if(!yesHidden)
			canvas.drawBitmap(Playview.leftBirdFrames[15], dialogX - (Playview.levelCompleteBitmap.getWidth() + Playview.leftBirdFrames[15].getWidth() / 2) + MAIN_GAP_X, CONTENT_GAP, null);
		// Example: screenHeight 800, a 200x80 button and MAIN_GAP_X 200 give Yes from (300,268) to
		// (500,348) and No from (300,388) to (500,468).
		yesRect = new Rect(Playview.buttonBitmap.getWidth() / 2 + MAIN_GAP_X, CONTENT_GAP, Playview.buttonBitmap.getWidth() / 2 + MAIN_GAP_X + BUTTON_WIDTH, CONTENT_GAP + BUTTON_HEIGHT);
		
		// No Text Button
		noRect = new Rect(Playview.buttonBitmap.getWidth() / 2 + MAIN_GAP_X, CONTENT_GAP + BUTTON_HEIGHT + BUTTON_GAP_Y,  Playview.buttonBitmap.getWidth() / 2 + MAIN_GAP_X + BUTTON_WIDTH, CONTENT_GAP + BUTTON_HEIGHT * 2 + BUTTON_GAP_Y);
		
		if(!noHidden)
			canvas.drawBitmap(Playview.rightBirdFrames[15], MAIN_GAP_X + (dialogX - (Playview.levelCompleteBitmap.getWidth() + Playview.rightBirdFrames[15].getWidth() / 2)), CONTENT_GAP + (BUTTON_HEIGHT + BUTTON_GAP_Y), null);
		
		drawExitText(canvas);
	}
	
	// Function for handling touch
	public boolean handleTouch(MotionEvent event) {
		// Only a finger lift is accepted, and only one: once exitPending is set, later taps cannot
		// change the stored choice.
		if (!exitPending && event.getAction() == MotionEvent.ACTION_UP){
			
			// Take the touch location.
			touchX = (int) event.getX();
			touchY = (int) event.getY();
			
			// Variables.
			int CONTENT_GAP = (int)(0.335 * Playview.screenHeight);
			int BUTTON_GAP_Y = Playview.screenHeight / 20;
			
			int MAIN_GAP_X = (int)(Playview.screenWidth * 0.5 - Playview.levelCompleteBitmap.getWidth() * 0.5);
			
			int BUTTON_WIDTH = Playview.buttonBitmap.getWidth();
			int BUTTON_HEIGHT = Playview.buttonBitmap.getHeight();
			
			// Define the buttons area.
			yesRect = new Rect(Playview.buttonBitmap.getWidth() / 2 + MAIN_GAP_X, CONTENT_GAP, Playview.buttonBitmap.getWidth() / 2 + MAIN_GAP_X + BUTTON_WIDTH, CONTENT_GAP + BUTTON_HEIGHT);
			noRect = new Rect(Playview.buttonBitmap.getWidth() / 2 + MAIN_GAP_X, CONTENT_GAP + BUTTON_HEIGHT + BUTTON_GAP_Y,  Playview.buttonBitmap.getWidth() / 2 + MAIN_GAP_X + BUTTON_WIDTH, CONTENT_GAP + BUTTON_HEIGHT * 2 + BUTTON_GAP_Y);
			
			// A tap outside both buttons still overwrites touchX and touchY but sets nothing, so
			// the dialog stays open.
			if(yesRect.contains(touchX, touchY)){
				SoundManager.stopSound(1);
				SoundManager.playSound(1);
				exitPending = true;
			}
			else if(noRect.contains(touchX, touchY)){
				SoundManager.stopSound(1);
				SoundManager.playSound(1);
				exitPending = true;
			}
		}
		
		// The event is reported as handled whether or not a button was hit.
		return true;
	}

	// Draws the exit question and the Yes and No labels.
	public void drawExitText(Canvas canvas){
		// Paint the exit text stroke and Fill paints.
		strokePaint.setTextSize(Playview.screenHeight / 25);
		strokePaint.setAntiAlias(true);
		strokePaint.setSubpixelText(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(3.0f);
		strokePaint.setColor(Color.WHITE);
		
		fillPaint.setTextSize(Playview.screenHeight / 25);
		fillPaint.setAntiAlias(true);
		fillPaint.setSubpixelText(true);
		fillPaint.setColor(Playview.appContext.getResources().getColor(R.color.FillColor1));
		
		// The text is centered on dialogX - 1.5*width + screenWidth/2; at rest, with screenWidth
		// 800 and width 400, that is 600 - 600 + 400 = 400.
		canvas.drawText(Playview.appContext.getString(R.string.WantExit), (float) (dialogX - Playview.levelCompleteBitmap.getWidth() * 1.5 + Playview.screenWidth * 0.5 - strokePaint.measureText(Playview.appContext.getString(R.string.WantExit)) * 0.5), (float) (Playview.screenHeight * 0.3), strokePaint);
		// Drawing the fill after the stroke puts the colored letters on top of the white outline;
		// in the other order the outline would cover them.
		canvas.drawText(Playview.appContext.getString(R.string.WantExit), (float) (dialogX - Playview.levelCompleteBitmap.getWidth() * 1.5 + Playview.screenWidth * 0.5 - fillPaint.measureText(Playview.appContext.getString(R.string.WantExit)) * 0.5), (float) (Playview.screenHeight * 0.3), fillPaint);
		
		// Labels use screenHeight/20 against screenHeight/25 for the question, and both paints
		// must change so that outline and fill match.
		fillPaint.setTextSize(Playview.screenHeight / 20);
		strokePaint.setTextSize(Playview.screenHeight / 20);
		fillPaint.setColor(Playview.appContext.getResources().getColor(R.color.FillColor1));
		
		canvas.drawText(Playview.appContext.getString(R.string.Yes), (float) (dialogX - Playview.levelCompleteBitmap.getWidth() * 1.5 + Playview.screenWidth * 0.5 - strokePaint.measureText(Playview.appContext.getString(R.string.Yes)) * 0.5), (float) (Playview.screenHeight * 0.41), strokePaint);
		canvas.drawText(Playview.appContext.getString(R.string.Yes), (float) (dialogX - Playview.levelCompleteBitmap.getWidth() * 1.5 + Playview.screenWidth * 0.5 - fillPaint.measureText(Playview.appContext.getString(R.string.Yes)) * 0.5), (float) (Playview.screenHeight * 0.41), fillPaint);
		
		canvas.drawText(Playview.appContext.getString(R.string.No), (float) (dialogX - Playview.levelCompleteBitmap.getWidth() * 1.5 + Playview.screenWidth * 0.5 - strokePaint.measureText(Playview.appContext.getString(R.string.No)) * 0.5), (float) (Playview.screenHeight * 0.58), strokePaint);
		canvas.drawText(Playview.appContext.getString(R.string.No), (float) (dialogX - Playview.levelCompleteBitmap.getWidth() * 1.5 + Playview.screenWidth * 0.5 - fillPaint.measureText(Playview.appContext.getString(R.string.No)) * 0.5), (float) (Playview.screenHeight * 0.58), fillPaint);
	}
}
