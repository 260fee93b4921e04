/*
 * Raises the shared progress count by one every 50 ms, posting a tick to the splash handler each
 * step, then posts navigation once progress reaches 100.
 */
package unity.bird.arrow;

class SplashLoader implements Runnable {

	final Splash splash;

	SplashLoader(Splash splash) {
		this.splash = splash;
	}

	private int advanceProgress() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
		}
		return ++Splash.progressCount;
	}

	@Override
	public void run() {
		while (splash.progress < 100) {
			// Taking the max keeps a progress raised elsewhere, e.g. 100 on exit, so the loop
			// ends.
			splash.progress = Math.max(advanceProgress(), splash.progress);
			splash.handler.post(new SplashTick(this));
		}
		splash.handler.post(new SplashNavigator(this));
	}
}
