package unity.bird.arrow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Random;

public class MovingArrow {
    
	// Variables
	public Rect bounds = new Rect();

    // Make our random instance to roll dice.
    private Random random = new Random();

    // Animation frames for the Our sprite.
    private Bitmap [] frames;

    // Current frame for the animation.
    private int frameIndex;
    
    /**
     * Has its own counter, separate from frameIndex, for the right-to-left path. Both wrap at 30,
     * so frames must hold at least 30 bitmaps.
     */
    private int mirroredFrameIndex;
    
    // The directions of the movement, 0=left to right, 1= right to left.
    private int direction;
    
    // Vertical position. 
    private float y;

    // Horizontal position.
    float x;

    // Determines if dropping.
    public boolean falling = false;

    // Horizontal speed.
    private int speed;

    // Current tick for dropping.
    private int fallTicks;

    // MovingArrow class constructor.
    public MovingArrow(Bitmap [] frames, int direction, int x, int speed, float y, Rect bounds) {

        // Set class variables.
        this.frames = frames;
        this.direction = direction;
        this.x = x;
        this.speed = speed;
        this.y = y;
        this.bounds = bounds;
    }
    
    // Resets the movement.
    private void reset(){
    	// nextInt(50)/100 gives 0.00 to 0.49, so a reset bird always starts in the upper half of
    	// the screen.
    	y = ((float)random.nextInt(50)/100)*Playview.screenHeight;
       	// Which way we're going.
       	direction = random.nextInt(2);
       	
       	switch(direction){
       	case 0:
       		// 'Moving Left to Right
       		frames = Playview.rightBirdFrames;
       		break;
       	case 1:
       		// 'Moving Right to Left
       		frames = Playview.leftBirdFrames;
       		break;
       	}
       	// pickSpeed also stores into the speed field as a side effect.
       	speed = pickSpeed(Playview.level);
    }
    
    // Draws the Arrow from left to right.
    private void drawLeftToRight(Canvas canvas){
    	
    	// The sprite is drawn at x minus its width, so x = 0 puts it just off the left edge.
    	int mirrorLines = -frames[0].getWidth();
    	
        if ( !Playview.gameOver ) {
        	
        	// Once x reaches screenWidth plus the sprite width, the sprite is fully off the right
        	// edge. It then wraps and gets a new row, side and speed.
        	if (x < Playview.screenWidth + frames[0].getWidth()) {

             	// Update the spatial position.
                 x += speed * GameThread.deltaTime;
             }else if (x >=  Playview.screenWidth + frames[0].getWidth() ) {

                 // Take care of the case where we've scrolled past the end of the width.
            	 x = -frames[0].getWidth();
               	 reset();
             }
             // Update bounding rectangle.
             bounds.set( (int) x + mirrorLines + frames[0].getWidth() / 4, (int) y + frames[0].getHeight() / 4, ((int) x + mirrorLines) + frames[0].getWidth() * 3 / 4, (int) (y + frames[0].getHeight() * 3 / 4));
             
         	// Update the frame idex.
             frameIndex++;
             
             if (frameIndex >= 30) {
                 frameIndex = 0;
                 
             }   	
        	
            if (falling == true) {

                // Count the ticks of the fall.
                fallTicks++;

                // Increase the dropping velocity.
                y += fallTicks*fallTicks;

                // Once below the screen, move it past the edge so it starts over.
                if (y > Playview.screenHeight ) {
                	x = Playview.screenWidth + frames[0].getWidth() * 3 / 4;
                    fallTicks = 0;
                    falling = false;
                }
            }
        }
        
        canvas.drawBitmap(frames[frameIndex], x + mirrorLines, y, Playview.paint);
    }
    
    // Draws the Arrow from right to left.
    private void drawRightToLeft(Canvas canvas){
    	
    	// Drawn at screenWidth - x, so a growing x moves the sprite leftwards.
    	int mirrorLines = Playview.screenWidth;
    	
    	if ( !Playview.gameOver ) {
            
    		// x < (W + w) * 2 - x is the same as x < W + w. For example, W 800 and w 80 wrap once
    		// x reaches 880.
    		if (x < (Playview.screenWidth + frames[0].getWidth()) * 2 - x) {
       		 
                // Update the spatial position.
                 x += speed * GameThread.deltaTime;
                 
            }else if (x >=  (Playview.screenWidth + frames[0].getWidth()) * 2 - x ) {

                // Take care of the case where we've scrolled past the end of the width.

               	 x = 0;
               	 reset();
            }
            // Update bounding rectangle.
            bounds.set( mirrorLines - (int) x + frames[0].getWidth() / 4, (int) y + frames[0].getHeight() / 4, (mirrorLines - (int) x) + frames[0].getWidth() * 3 / 4, (int) (y + frames[0].getHeight() * 3 / 4));
            
    		// Update the frame idex.
            mirroredFrameIndex++;
        
            if (mirroredFrameIndex >= 30) {
                mirroredFrameIndex = 0;
            }
           
            if (falling == true) {

                // Count the ticks of the fall.
                fallTicks++;

                // Increase the dropping velocity.
                y += fallTicks*fallTicks;

                // Once below the screen, move it past the edge so it starts over.
                if (y > Playview.screenHeight ) {
                	x = 0 - frames[0].getWidth() * 3 / 4;
                    fallTicks = 0;
                    falling = false;
                }
            }
        }
        
        canvas.drawBitmap(frames[mirroredFrameIndex], mirrorLines - x, y, Playview.paint);
    }
    
    // Picks speed based on the current level.
    int pickSpeed(int level){
    	
        // Levels 1 to 7 give (r + 30) * (level + 1) + 5 * level, with r from 0 to 19. For example,
        // level 1 gives 70 to 108. Any other level, including 0 or below, gives 315 to 486.
        switch(level){
        case 1:
       		speed = ((random.nextInt(20) + 30) * 2) + 10;
       		break;
       	case 2:
       		speed = ((random.nextInt(20) + 30) * 3) + 15;
       		break;
       	case 3:
       		speed = ((random.nextInt(20) + 30) * 4) + 20;
       		break;
       	case 4:
       		speed = ((random.nextInt(20) + 30) * 5) + 25;
       		break;
       	case 5:
       		speed = ((random.nextInt(20) + 30) * 6) + 30;
       		break;
       	case 6:
       		speed = ((random.nextInt(20) + 30) * 7) + 35;
       		break;
       	case 7:
       		speed = ((random.nextInt(20) + 30) * 8) + 40;
       		break;
        default:
       		speed = ((random.nextInt(20) + 30) * 9) + 45;
       		break;
       	}

		return speed;
    }

    // Retrieves the drawing boundary of Arrow.
    public Rect getBounds() {
        return bounds;
    }

    // Draws the Arrow on the screen with the current position.
    public void draw( Canvas canvas ) {
        
    	// If the direction is 0, the arrow will move from left to right.
    	if(direction == 0){
    		drawLeftToRight(canvas);
    	}
    	// Otherwise from right to left.
    	else if(direction == 1){
    		drawRightToLeft(canvas);
    	}
        
    }
}
