/*
 * Dialog click listener that stores the splash but does nothing when a button is clicked.
 */
package unity.bird.arrow;

import android.content.DialogInterface;

// Dismiss dialog box
class SplashDismissListener implements DialogInterface.OnClickListener {

	final Splash splash;
	
	SplashDismissListener(Splash splash){
		this.splash = splash;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
