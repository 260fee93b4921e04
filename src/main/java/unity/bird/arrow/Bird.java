package unity.bird.arrow;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

public class Bird {
	
	// The image to place on the screen.
	private Bitmap image;
    
    // Make our random instance to roll dice.
    private Random random = new Random();
    
    // Variables
    private int speed;
    private float x;
    private float y;
    
    // Bird class constructor.
    public Bird(Bitmap image, int x, int speed, float y) {
        
    	// Set class variables.
        this.image = image;
        this.x = x;
        this.speed = speed;
        this.y = y;
    }
    
    private void reset(){
        y = ((float)random.nextInt(50)/100)*Playview.screenHeight;
   	 
        // All three results assign an image, so image is never left stale.
        switch(random.nextInt(3) ){
		case 0:
			image = Playview.cloudOneBitmap;
			break;
		case 1:
			image = Playview.cloudTwoBitmap;
			break;
		case 2:
			image = Playview.cloudFourBitmap;
			break;
		}
        
        // Clouds move at a steady 30 to 49, independent of the level.
        speed = random.nextInt(20) + 30;
    }

	// Draws the image on the screen with the current position.
    public void draw( Canvas canvas ) {
       
        if ( !Playview.gameOver ) {
        	
        	// Same as x < screenWidth + image width. The limit uses the current image, which
        	// reset() may swap to one of a different width.
        	if (x < (Playview.screenWidth + image.getWidth()) * 2 - x){
        	
            	// Update the spatial position.
                x += speed * GameThread.deltaTime;
            } else if (x >=  (Playview.screenWidth + image.getWidth()) * 2 - x ) {

                //Take care of the case where we've scrolled past the end of the width.
               	x = 0;
                reset();
            }
        }
        
        // Draw the image on the canvas.
        canvas.drawBitmap( image,  Playview.screenWidth - x, y, Playview.paint );
    }
}
