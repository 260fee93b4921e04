package unity.bird.arrow;

import android.content.DialogInterface;

// Exit button listener
class SplashExitListener implements DialogInterface.OnClickListener {

	final Splash splash;
	
	SplashExitListener(Splash splash){
		this.splash = splash;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Setting progress to 100 ends the loader loop. The flag stops the navigator from opening
		// the main activity.
		splash.exitRequested = true; // Don`t start a new activity
		// stop thread
		splash.progress = 100;
		// finish splash activity
		splash.finish();
	}

}
