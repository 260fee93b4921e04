/*
 * Holds one static SoundPool and maps game sound numbers 0 to 3 to loaded samples. init must run
 * first to create the pool, the map and the audio service. loadSounds then fills the map before
 * playSound or stopSound look up ids.
 */
package unity.bird.arrow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class SoundManager {

	private static SoundPool soundPool;
	private static HashMap<Integer, Integer> soundIds;
	private static SoundManager instance;
	private static AudioManager audioManager;
	private static Context context;

	public static synchronized SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	/**
	 * Plays once at normal rate, using the music stream volume for both channels, and is silent in
	 * silent mode. An id missing from the map fails when unboxed.
	 */
	public static void playSound(int id) {
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (!Playview.silentMode)
			soundPool.play(soundIds.get(id), volume, volume, 1, 0, 1);
	}

	public static void init(Context c) {
		context = c;
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap<Integer, Integer>();
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
	}

	public static void loadSounds() {

		soundIds.put(0, soundPool.load(context, R.raw.a, 1));
		soundIds.put(1, soundPool.load(context, R.raw.button, 1));
		soundIds.put(2, soundPool.load(context, R.raw.lose, 1));
		soundIds.put(3, soundPool.load(context, R.raw.win, 1));
	}

	public static void stopSound(int id) {
		soundPool.stop(soundIds.get(id));
	}
}
