package unity.bird.arrow;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

public class Splash extends Activity {

	// Loader ticks, counted up by SplashLoader.
	static int progressCount;
	int progress;
	
	// Set by the exit button, so the main activity is not started.
	boolean exitRequested;
	
	// Runs the loader's ticks and the navigator on the main thread.
	Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		new Thread(new SplashLoader(this)).start();
	}
	
	// Back asks whether to exit.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			new AlertDialog.Builder(this)
					.setMessage(R.string.WantExit)
					.setPositiveButton(R.string.Yes, new SplashExitListener(this))
					.setNegativeButton(R.string.No, new SplashDismissListener(this))
					.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
