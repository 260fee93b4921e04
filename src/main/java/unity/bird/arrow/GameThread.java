package unity.bird.arrow;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class GameThread extends Thread {
	
	// The view that draws each frame
	Playview view;
	
	// Flag to hold game state
	private boolean running;
		 
	// Minimum delay between frames in milliseconds
	public int frameDelay = 20;
		 
	// Storage for the surface holder
	private SurfaceHolder holder;
	
	// Time
	public long lastFrameTime;
	
	/**
	 * Seconds between loop iterations, including the previous iteration's sleep. It is shared by
	 * all sprites.
	 */
	public static float deltaTime;
	
	public GameThread() {
	    super();
	    this.running = false;
    }	
	
	// Constructor
	public GameThread(SurfaceHolder surfaceHolder, Playview viewIn) {			  
		super();
	    this.running = false;
		holder = surfaceHolder;
		view = viewIn;
		
		// Also exposes the holder through Playview's static field.
		Playview.surfaceHolder = surfaceHolder;
		 
	}
		 
	// Method to set if the game thread is running
	public void setRunning( boolean running ) {
		this.running = running;
	}
		    
	@Override
	public void run() {
		
		Canvas canvas;
		long startTime = System.nanoTime();
		
		// Whilst the flag is set run the game loop i.e. 'while (running)'
		while ( running ) {
			
			long time = System.currentTimeMillis();
	        // frameDelay 20 caps the loop at about 50 frames per second. lastFrameTime starts at
	        // 0, so the first frame never sleeps.
	        long delayTime = lastFrameTime + frameDelay - time;
	        deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
	        startTime = System.nanoTime();
	        
	        // Caps large gaps, such as after a pause, so sprites do not jump far in one step.
	        if (deltaTime > 3.15f) {
	            // Never Update() "too much"
	            deltaTime = 3.15f;
	        }
	        
	        if ( delayTime > 0 ) {
	            try {
	                sleep(delayTime);
	            } catch (InterruptedException e) {
	            }
	        }
	        lastFrameTime = time;
	        
			canvas = null;
			
			try {
				// Lock the surface holder
				canvas = holder.lockCanvas(null);
				
				// Holding the holder's lock keeps other code that synchronizes on it out while a
				// frame draws.
				synchronized (holder) {
					 view.onDraw ( canvas );
				}
		    } finally {
		    	// lockCanvas can return null while the surface is unavailable. Only a locked
		    	// canvas is posted back.
		    	if ( canvas != null ) {
					// Ensure that the canvas is unlocked even if an exception has been thrown
		    		holder.unlockCanvasAndPost( canvas );
                }
		    }
	    }
	}
}
