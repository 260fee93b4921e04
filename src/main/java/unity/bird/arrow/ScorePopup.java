/*
 * Draws a row of numbers that rises while the game runs and then hides itself. Any drawing error
 * is logged and ignored.
 */
package unity.bird.arrow;

import android.graphics.Canvas;
import android.util.Log;

public class ScorePopup {
	
	protected int x;
	protected int y;
	protected int rise;
	private boolean visible;
	protected int[] values;
	
	public void init(int x, int y, int values[], boolean visible){
		this.x = x;
		this.y = y;
		this.values = values;
		this.visible = visible;
		this.rise = 0;
	}
	public void draw(Canvas canvas) {
		try{
			if(Playview.gameRunning){
			for(int i=0; i < values.length; i++)
			      canvas.drawText(""+values[i], x+i*Playview.textPaint.measureText(""+values[i]), y-rise, Playview.textPaint);

			if(Playview.gameOver) return;
			
			// Rise goes 10, 20 up to 70, then 80 resets it and hides the popup; during game over
			// it stays still.
			rise += 10;
			if(rise > 70){
				rise = 0;
				visible = false;
			}}}catch (Exception e) {
				Log.e("ScorePopup", "Popup not drawn", e);
			}
	}

	public boolean isVisible(){
		return visible;
	}
	
}
