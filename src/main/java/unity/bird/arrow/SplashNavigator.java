/*
 * Posted after loading, it opens MainActivity unless exit was requested, and finishes the splash
 * in both cases.
 */
package unity.bird.arrow;

import android.content.Intent;

class SplashNavigator implements Runnable {

	final SplashLoader loader;

	SplashNavigator(SplashLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		if (!loader.splash.exitRequested) {
			// Start home activity
			Intent mainIntent = new Intent(loader.splash, MainActivity.class);
			loader.splash.startActivity(mainIntent);
		}
		// finish splash activity
		loader.splash.finish();
	}

}
