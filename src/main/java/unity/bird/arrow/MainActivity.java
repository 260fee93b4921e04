package unity.bird.arrow;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.startapp.android.publish.j_2;
import com.startapp.android.publish.o;

public class MainActivity extends Activity {
	
	// Saved preferences..
	public static int currentLevel;
	public static int highScore = 0;
	
	public static AudioManager audioManager;
	
	public static Typeface typeface;
	
	// AD Manager instance
	private j_2 adManager = new j_2(this);
	
	/**
	 * Gets current level from preferences and also gets current highscore.
	 * */
	public void loadProgress() {
		// Values are kept as strings, so a stored value that is not numeric makes parseInt throw
		// NumberFormatException. A key that is absent leaves the static field unchanged.
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		if (preferences.contains("currentLevel")) {
			currentLevel = Integer.parseInt(preferences.getString(
					"currentLevel", null));
		}
		if (preferences.contains("highscore")) {
			highScore = Integer.parseInt(preferences.getString(
					"highscore", null));
		}
	}
	
	/**
	 * Saves the current level and highscore in SharedPreferences.
	 */
	public void saveProgress() {
		// Stores the higher of currentLevel and Playview.level. For example, currentLevel 3 and
		// Playview.level 2 stores 3. The high score is written only when Playview.score beats
		// highScore.
		if (currentLevel > Playview.level) {
			SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE)
					.edit();

			editor.putString("currentLevel", String.valueOf(currentLevel));

			if (highScore < Playview.score) {
				editor.putString("highscore", String.valueOf(Playview.score));
			}

			editor.commit();
		} else {

			SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE)
					.edit();

			editor.putString("currentLevel", String.valueOf(Playview.level));

			if (highScore < Playview.score) {
				editor.putString("highscore", String.valueOf(Playview.score));
			}

			editor.commit();
		}
	}
	
	/**
	 * Stops the entire application.
	 */
	public void exitGame() {
		// Progress is saved first because System.exit ends the process.
		saveProgress();
		try {
			System.exit(0);
			this.finalize();
		} catch (Throwable thr) {
		}

		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Removes the notification bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		// Forces the screen to stay awake 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		
		// The font file must exist in assets or createFromAsset fails.
		typeface = Typeface.createFromAsset(getAssets(), "berlin_sans_demi.ttf");
		
		setContentView(R.layout.activity_main_xml);
		
		// Loads the saved level and high score into the static fields before the ad setup runs.
		loadProgress();
		
		// Set Application Info For StartApp
		String devIdKey = "YOUR_DEVELOPER_ID";
		String appIdKey = "YOUR_APP_ID";
		
		o.a(this, devIdKey, appIdKey, true);
		
		adManager.f();
		adManager.e();
	}
	
	// Handles the back key and the volume keys.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// A repeat count of 0 ignores auto-repeat from a held back key. Returning true consumes
		// the key, so back never reaches super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			
			// In the menu, back only sets exitDialogActive. ExitDialog clears it again after Yes or
			// No.
			if(Playview.inMenu){
				
				try{
					adManager.f();
					adManager.e();
				} catch(Exception e){}
				
				Playview.exitDialogActive = true;
			}
			// If not playing the game
			else if (!Playview.levelComplete
					&& !Playview.gameOver) {
				Playview.inMenu = true;
				
				try{
					adManager.f();
					adManager.e();
				} catch(Exception e){}
				
				saveProgress();
				loadProgress();
			}
			
			return true;
		}
		// Control the device sound by the volume keys
		else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			// Volume keys change the music stream and are consumed, so the window does not
			// step the volume again.
			audioManager.adjustStreamVolume(
					AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			return true;
		}
		else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
			audioManager.adjustStreamVolume(
			        AudioManager.STREAM_MUSIC,
			        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
