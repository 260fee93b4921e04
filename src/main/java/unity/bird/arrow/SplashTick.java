/*
 * Posted on each progress step; its run does nothing.
 */
package unity.bird.arrow;

class SplashTick implements Runnable {

	final SplashLoader loader;

	SplashTick(SplashLoader loader){
		this.loader = loader;
	}
	@Override
	public void run() {
	}

}
