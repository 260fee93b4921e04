/*
 * Runs a bow-and-arrow shooting game on a SurfaceView. The constructor loads sounds and
 * screen-scaled bitmaps, then creates five clouds and five moving targets. onDraw draws the menu,
 * the game or an exit dialog. onTouchEvent turns touches into an aim angle and a shot. drawGame
 * moves the arrow each frame, tests it against the targets, adds points by hit height, and checks
 * the countdown and the level target. Many public static fields (score, level, inMenu,
 * gameRunning, silentMode, the bitmaps) are shared with other classes. bitmaps must be loaded
 * before the spawn methods, which read their sizes.
 */
package unity.bird.arrow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

public class Playview extends SurfaceView implements SurfaceHolder.Callback
{
	/**
	 * Placeholder from the no-argument constructor; surfaceCreated replaces it with a thread bound
	 * to this view's holder.
	 */
	GameThread gameThread = new GameThread();
	public static SurfaceHolder surfaceHolder;
	
	public static int screenWidth;
	public static int screenHeight;
	public static int stepWidth;
	
	public static boolean gameRunning;
	public static int score;
	public static boolean gameOver;
	public static boolean levelComplete;
	/**
	 * Count frames spent in the game-over or level-complete state. The sound plays only when a
	 * count is 1, and a count above 4 is set back to 2, so it never reaches 1 again and never
	 * grows without bound.
	 */
	private static int gameOverCount;
	private static int levelCompleteCount;
	/**
	 * Countdown shown by drawTimer. When it reaches 0, drawGame enters the game-over branch on
	 * every frame.
	 */
	private static int remainingSeconds;
	private ArrayList<Bird> clouds = new ArrayList<Bird>();
	private Random random = new Random();
	
	public static boolean timerReset;	
	AssetManager assetManager;
	
	public static boolean silentMode;
	static Context appContext;
	public static  Paint paint;
	
	public static Bitmap cloudOneBitmap;
	public static Bitmap cloudTwoBitmap;
	public static Bitmap cloudFourBitmap;
	Bitmap grassBitmap;
	Bitmap groundBitmap;
	Bitmap treeBitmap;
	static Bitmap backgroundBitmap;
	public static Bitmap soundOnBitmap;
	static Bitmap arrowBitmap;
	
	public static Bitmap levelCompleteBitmap;
	public static Bitmap levelLockBitmap;
	public static Bitmap unlockLevelBitmap;
	public static Bitmap leftButton;
	public static Bitmap rightButton;
	public static Bitmap buttonBitmap;
	static Bitmap playButtonBitmap;
	public static Bitmap sunBitmap;
	public static Bitmap nameBitmap;
	public static Bitmap[] rightBirdFrames = new Bitmap[30];
	public static Bitmap[] leftBirdFrames = new Bitmap[30];
	public static Bitmap[] bowFrames = new Bitmap[7];
	/**
	 * Holds the five targets from spawnBirds; resetGame and the level-advance code index entries 0
	 * to 4 directly.
	 */
	private static ArrayList<MovingArrow> birds = new ArrayList<MovingArrow>();
	private static ScorePopup scorePopup = new ScorePopup();
	public static Paint textPaint = new Paint();
	public static int level = 1;
	public static boolean inMenu = true;
	public static boolean exitDialogActive;
	/**
	 * Time limit in seconds for each level, indexed by level-1.
	 */
	private static int[] timeLimits = new int[30];
	
	private int touchDownX;
	private int touchDownY;
	private int moveX;
	private int moveY;
	private int releaseX;
	private int releaseY;
	private boolean touchValid;
	private boolean aiming;
	private boolean pullBack;
	private boolean shooting;
	private boolean canFire = true;
	/**
	 * 6 is the resting bow frame; during pull-back it steps down by 2 per frame.
	 */
	private int bowFrameIndex = 6;
	/**
	 * Kept in 0..40 and turned into a rotation of 4.5*(aimAngle-20) degrees, so the range is -90
	 * to +90 with 20 pointing straight up.
	 */
	private double aimAngle;
	/**
	 * Displacement of the flying arrow from its resting spot at the bottom centre; reset to 0 when
	 * the arrow leaves the screen.
	 */
	private float arrowOffsetX;
	private float arrowOffsetY;
	/**
	 * Small box near the arrow tip, used for hit tests. Set to null when the arrow leaves the
	 * screen and rebuilt by updateArrowRect on release.
	 */
	private Rect arrowHitRect = new Rect();
	private Rect gameOverButton;
	private Rect levelCompleteButton;
	private int[] levelTargets = new int[30];
	private int targetCount = 30;
	/**
	 * Clock values are whole seconds taken from System.currentTimeMillis()/1000.
	 */
	public static long startTime = 0;
	public static long pauseTime = 0;
	public static long seconds = 0;
	public static long minutes = 0;
	public static long hours = 0;
	public static long pausedTotal = 0;
	private boolean timerNeedsStart = true;
	boolean wasPaused;
	private PlayMenu menuView = new PlayMenu();
	ExitDialog exitDialog = new ExitDialog();
	private Paint strokePaint;
	
	@SuppressLint("FloatMath")
	private float distance(float x1, float x2, float y1, float y2)
	{
		// Euclidean distance. The arguments are ordered x1, x2, y1, y2, not as two points.
		return (float) Math.sqrt(Math.pow(x1-x2, 2) + Math.pow(y1-y2, 2));
	}
	
	/**
	 * Maps a level to its limit in four-level bands: for example level 5 gives 120 and level 30
	 * gives 420. Values outside 0..30 give 0, but the constructor only passes 1..30.
	 */
	private int levelTimeLimit(int level)
	{
		int timeLimit = 0;
		if(level>=0 && level<4) timeLimit=60;
		else if(level>=4 && level<8) timeLimit=120;
		else if(level>=8 && level<12) timeLimit=180;
		else if(level>=12 && level<16) timeLimit=240;
		else if(level>=16 && level<20) timeLimit=300;
		else if(level>=20 && level<24) timeLimit=360;
		else if(level>=24 && level<=30) timeLimit=420;
		return timeLimit;
	}
	
	public Playview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		// Stored statically so static methods and drawing code can read strings and resources.
		appContext = context;
		getHolder().addCallback(this);
		
		setFocusable(true);
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    screenWidth = dm.widthPixels;
	    screenHeight = dm.heightPixels;
	    // One twentieth of the screen width, for example 40 px on an 800 px wide screen.
	    stepWidth = screenWidth/20;
	    
	    // Sounds are initialised and loaded here; checkRingerMode then decides whether playSound
	    // calls are made.
	    SoundManager.getInstance();
	    SoundManager.init(context); 
	    SoundManager.loadSounds();
	    checkRingerMode();	    
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);		
		
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(1);
		strokePaint.setColor(Color.RED);
		
		assetManager = appContext.getAssets();
		
		// Must run before spawnClouds and spawnBirds: those read the cloud bitmaps and
		// rightBirdFrames[0] for sizes.
		loadBitmaps();
		spawnClouds();
		spawnBirds();
		initPaint();
		// Level y needs a running score of y*500, so 500 for level 1 and 15000 for level 30.
		// timeLimits holds each level's limit from levelTimeLimit.
		for (int y = 1; y <= targetCount; y++)
		{
			levelTargets[y-1] = y*500;
			timeLimits[y-1] = levelTimeLimit(y);
		}
		// Level 1 starts with 60 seconds.
		remainingSeconds = timeLimits[0];
		
	}
	
	/**
	 * Returns to level 1 with score 0 and a zeroed clock. timerReset makes the next updateTimer
	 * take a fresh start time, and the five targets move just past the right edge.
	 */
	public static void resetGame()
	{
		remainingSeconds = timeLimits[level-1];
		timerReset = true;
		score = 0;
		level = 1;
		hours = 0;
		minutes = 0;
		seconds = 0;
		pauseTime = 0;
		pausedTotal = 0;
		startTime = 0;
		gameOverCount = 0;
		for(int i = 0; i < 5; i++)
		{
			birds.get(i).x = screenWidth + rightBirdFrames[0].getWidth()*3/4;
		}
	}

	/**
	 * Tracks elapsed play time. While a level is complete or the game is over, it records the
	 * pause start and marks wasPaused. Once play resumes, the paused gap is added to pausedTotal.
	 * Elapsed seconds are then split into hours, minutes and seconds: 3725 s gives minutes 62 and
	 * seconds 5, then hours 1 and minutes 2.
	 */
	private void updateTimer() 
	{
	    if (timerReset)
	    {
	    	startTime = System.currentTimeMillis() / 1000;
	    	timerReset = false;
	    }

		if (levelComplete || gameOver)
		{
			if (timerNeedsStart)
			{
				pauseTime = System.currentTimeMillis() / 1000;
				timerNeedsStart = false;
				wasPaused = true;
			}
		}
		else
		{
			// Elapsed play time is now minus start minus all paused seconds.
			long currSeconds = System.currentTimeMillis() / 1000;

			if (wasPaused)
			{
				pausedTotal += (currSeconds - pauseTime);
				wasPaused = false;            
			}
			seconds = (currSeconds - startTime) - pausedTotal;
			minutes = seconds / 60;
			seconds -= minutes * 60;
			hours = minutes / 60;
			minutes -= hours * 60;
		}
	}
	
	/**
	 * Draws the end-of-level or game-over panel when one applies, then the score, level, timer and
	 * target line, all positioned by screen fractions.
	 */
	private void drawOverlay(Canvas canvas)
	{
		if (levelComplete)
		{
			wasPaused = true;
			canvas.drawBitmap(levelCompleteBitmap, (screenWidth-levelCompleteBitmap.getWidth())/2, (screenHeight-levelCompleteBitmap.getHeight())/2, null);
			canvas.drawText(appContext.getString(R.string.LevelComplted), screenWidth*0.5f - textPaint.measureText(appContext.getString(R.string.LevelComplted))*0.5f, screenHeight*0.5f, textPaint);
			if(level == 30)
			{
				textPaint.setTextSize(screenHeight/15);
				canvas.drawText(appContext.getString(R.string.congrats), screenWidth*0.5f - textPaint.measureText(appContext.getString(R.string.congrats))*0.5f, screenHeight*0.35f, textPaint);
				textPaint.setTextSize(screenHeight/23);
				canvas.drawText(appContext.getString(R.string.tfp), screenWidth*0.5f - textPaint.measureText(appContext.getString(R.string.tfp))*0.5f, screenHeight*0.6f, textPaint);
			}
			// Hit area of the continue button: 43.75%–56.25% of the width and 54.16%–62.5% of the
			// height. On 800x480 that is x 350–450, y 259–300.
			levelCompleteButton = new Rect((int) (screenWidth*0.4375), (int)(screenHeight*0.5416), (int) (screenWidth*(1.0-0.4375)), (int) (screenHeight*(1.0-0.3750)));
			
			canvas.drawBitmap(rightButton, (screenWidth-rightButton.getWidth())/2, (screenHeight+rightButton.getHeight())/2, null);
		}
		else if (gameOver)
		{
			wasPaused = true;
			canvas.drawBitmap(levelCompleteBitmap, (screenWidth-levelCompleteBitmap.getWidth())/2, (screenHeight-levelCompleteBitmap.getHeight())/2, null);
			gameOverButton = new Rect((int) (screenWidth*0.4375), (int)(screenHeight*0.5416), (int) (screenWidth*(1.0-0.4375)), (int) (screenHeight*(1.0-0.3750)));
			canvas.drawBitmap(rightButton, (screenWidth-rightButton.getWidth())/2, (screenHeight+rightButton.getHeight())/2, null);
			textPaint.setTextSize(screenHeight/20);
			canvas.drawText(appContext.getString(R.string.gameover), screenWidth*0.5f - textPaint.measureText(appContext.getString(R.string.gameover))*0.5f, screenHeight*0.5f, textPaint);
			textPaint.setTextSize(screenHeight/23);
		}
		// Text is right-aligned by subtracting its measured width. The score ends at half the
		// screen width, the level at one fifth.
		canvas.drawText(appContext.getString(R.string.score) + ": " + score, screenWidth*0.5f - textPaint.measureText(appContext.getString(R.string.score) + ": " + score), screenHeight*0.05f, textPaint);
		canvas.drawText(appContext.getString(R.string.Level) + ": " + level, screenWidth*0.2f - textPaint.measureText(appContext.getString(R.string.Level) + ": " + level), screenHeight*0.05f, textPaint);
		drawTimer(canvas);
		canvas.drawText(appContext.getString(R.string.Target) + ": " + levelTargets[level-1], screenWidth*0.25f - textPaint.measureText(appContext.getString(R.string.Target) + ": " + levelTargets[level-1]), screenHeight*0.95f, textPaint);		
	}
	
	/**
	 * Direction 0 gives right-facing frames and 1 gives left-facing ones; any other value also
	 * gives right-facing frames.
	 */
	private Bitmap[] getBirdFrames(int direction)
	{
		Bitmap[] result = rightBirdFrames;
		
		switch (direction)
		{
			case 0 : result = rightBirdFrames; break;
			case 1 : result = leftBirdFrames; break;
		}
		
		return result;
	}
	
	/**
	 * Scores a hit by the y of the hit box's top: the higher on screen, the more points. On a 480
	 * px screen, a top of 100 lies between 72 and 144, giving 30 to 40. A top exactly on a band
	 * edge, at or below 0, or at 75% of the height or lower, scores 0.
	 */
	private int scoreForHeight(int height)
	{
		if (height > 0 && height < screenHeight*0.15)					//40-50 Points
		{
			return 40 + random.nextInt(11);
		}
		else if (height > screenHeight*0.15 && height < screenHeight*0.30)				//30-40 Points
		{
			return 30 + random.nextInt(11);
		}
		else if (height > screenHeight*0.30 && height < screenHeight*0.45)				//20-30 Points
		{
			return 20 + random.nextInt(11);
		}
		else if (height > screenHeight*0.45 && height < screenHeight*0.60)				//10-20 Points
		{
			return 10 + random.nextInt(11);
		}
		else if (height > screenHeight*0.60 && height < screenHeight*0.75)				//5-10 Points
		{
			return 5 + random.nextInt(6);
		}
		else
		{
			return 0;
		}
	}
	
	private void initPaint()
	{
		textPaint.setAntiAlias(true);
		textPaint.setSubpixelText(true);
		textPaint.setTypeface(MainActivity.typeface);
		textPaint.setColor(appContext.getResources().getColor(R.color.FillColor1));
	    textPaint.setTextSize(screenHeight/23);
	}
	
	/**
	 * The draw order sets the layers: clouds, tree, ground, targets, then grass over the targets,
	 * the score popup, the bow and arrow, and finally the overlay. The time and level-target
	 * checks run between the bow and the overlay.
	 */
	private void drawGame(Canvas canvas)
	{
		drawClouds(canvas);
		canvas.drawBitmap(treeBitmap, 0, screenHeight-treeBitmap.getHeight(), paint);
		canvas.drawBitmap(groundBitmap, 0, screenHeight-groundBitmap.getHeight(), paint);
		
		updateBirds(canvas);
		canvas.drawBitmap(grassBitmap, 0, (screenHeight-grassBitmap.getHeight()), paint);
		if (scorePopup.isVisible())
		{
			scorePopup.draw(canvas);
		}
		
		if (shooting)
		{
			// Moves the arrow along the unit vector from the bow base (half width, full height) to
			// the release point. Each step is arrowBitmap height/5 px (integer division). A
			// release straight above the base moves only Y, by that step each frame.
			arrowOffsetX += (((releaseX - (screenWidth/2))*(arrowBitmap.getHeight()/5))/distance((float) (screenWidth/2), releaseX, (float) screenHeight, releaseY));
			arrowOffsetY += (((releaseY - screenHeight)*(arrowBitmap.getHeight()/5))/distance((float) (screenWidth/2), releaseX, (float) screenHeight, releaseY));
			
			// Rebuilds the hit box at the new offset; it is skipped once the arrow has been
			// cleared.
			if (arrowHitRect != null)
			{
				updateArrowRect();
			}
			
			// The arrow is finished once it passes the left edge, goes beyond the right edge by
			// its width, or rises above the top. Clearing the state lets the next shot start.
			if ((((screenWidth/2)-arrowBitmap.getWidth()/2 + arrowOffsetX) < 0) || (((screenWidth/2)-arrowBitmap.getWidth()/2 + arrowOffsetX) >= (screenWidth+arrowBitmap.getWidth())) || (((screenHeight-arrowBitmap.getHeight()) + arrowOffsetY) < -arrowBitmap.getHeight()))
			{
				arrowOffsetX = 0;
				arrowOffsetY = 0;
				arrowHitRect = null;
				canFire = true;
				shooting = false;
				touchValid = false;
			}
		}
		
        // When aiming, the bow and arrow are drawn rotated by arrowMatrix. Pull-back shows frames
        // 4, 2 and 0. The next step gives -2, which resets to frame 6, so a negative index is
        // never drawn.
        if (aiming)
        {
        	if (pullBack)
        	{
        		bowFrameIndex -= 2;
        		if (bowFrameIndex < -1)
        		{
        			bowFrameIndex = 6;
        			pullBack = false;
        		}
        	}
			canvas.drawBitmap(bowFrames[bowFrameIndex],  arrowMatrix(bowFrames[bowFrameIndex], (float) ((screenWidth/2)-bowFrames[bowFrameIndex].getWidth()/2), (float) (screenHeight - bowFrames[bowFrameIndex].getHeight())), paint);
			canvas.drawBitmap(arrowBitmap,  arrowMatrix(arrowBitmap, (float) ((screenWidth/2)-arrowBitmap.getWidth()/2+arrowOffsetX), (float) (screenHeight - arrowBitmap.getHeight() + arrowOffsetY)), paint);
        }
        else
        {
        	canvas.drawBitmap(bowFrames[bowFrameIndex], (float) ((screenWidth/2)-bowFrames[bowFrameIndex].getWidth()/2), (float) (screenHeight - bowFrames[bowFrameIndex].getHeight()), paint);
			canvas.drawBitmap(arrowBitmap, (float) ((screenWidth/2)-arrowBitmap.getWidth()/2), (float) (screenHeight - arrowBitmap.getHeight()), paint);
        }

		// Recomputed only while time is left, so it settles at exactly 0 and the branch below
		// takes over.
		if (remainingSeconds > 0)
		{
			// Remaining time is the level limit minus the elapsed time, never below 0, recomputed
			// each frame only while it is still positive.
			remainingSeconds = Math.max(0, timeLimits[level-1] - (int) ((hours*60*60) + (minutes*60) + seconds));
		}
		else if (remainingSeconds == 0)
		{
			gameOverCount++;
			if (gameOverCount == 1 && !silentMode)
			{
				SoundManager.stopSound(2);
				SoundManager.playSound(2);
			}
			if (gameOverCount > 4)
			{
				gameOverCount = 2;
			}
			
			gameOver = true;
			canFire = false;
		}
		
		//Code to check if level-goals are reached
		if (remainingSeconds > 0 && score >= levelTargets[level-1])
		{
			canFire = false;
			levelComplete = true;
			levelCompleteCount++;
			if (levelCompleteCount == 1 && !silentMode)
			{
				SoundManager.stopSound(3);
				SoundManager.playSound(3);
			}
			if (levelCompleteCount > 4)
			{
				levelCompleteCount = 2;
			}
		}
		
		drawOverlay(canvas);  
	}
	
	/**
	 * Each target gets a random direction, an x in 0..799, a y in the top half of the screen, a
	 * speed, and a box sized from the right-facing frame.
	 */
	private void spawnBirds()
	{
		for(int i = 0; i < 5; i++)
		{
			int direction = randomBirdType();
			int x = getBirdx();
			float y = getBirdtopx();
			birds.add(new MovingArrow(getBirdFrames(direction), direction, x, getBirdspeedx(), y, birdRect(x, y)));
		}
	}
	
	/**
	 * A target whose box meets the arrow's hit box is not drawn that frame. The first such hit,
	 * while it is not yet falling, plays a sound, adds points and shows the popup. Later overlaps
	 * only keep it falling.
	 */
	private void updateBirds(Canvas canvas)
	{
		
		for (int i = 0; i < birds.size(); i++)
		{
			if (birds.get(i) != null)
            {
				if (arrowHitRect != null && Rect.intersects(arrowHitRect, birds.get(i).getBounds()))
				{
					if (!birds.get(i).falling)
					{
						if (!silentMode)
						{
							SoundManager.stopSound(0);
							SoundManager.playSound(0);
						}
						// Scored from the hit box top, so the arrow's height at impact decides the
						// points.
						int scored = scoreForHeight(arrowHitRect.top);
						score += scored;
						Vector<String> v = new Vector<String>();
						// Splits the points into decimal digits, most significant first, for
						// scorePopup: 47 gives the vector "7","4" and values {4, 7}. A score of 0
						// gives an empty array.
						while(scored > 0)
						{
							int j = scored % 10;
							v.addElement(j+"");
							scored /= 10;
						}
						int values[] = new int[v.size()];
						for(int j = v.size() - 1, index = 0 ; j >= 0 ; j-- , index++)
						{
							values[index] = Integer.parseInt(v.elementAt(j));
						}
						scorePopup.init(arrowHitRect.left, arrowHitRect.top, values, true);
					}
					birds.get(i).falling = true;
				}
				else
				{
					birds.get(i).draw(canvas);
				}
            }
		}
		
	}
	
	/**
	 * Uses the right-facing frame size for both directions; loadBitmaps scales both frame sets to
	 * the same size.
	 */
	private Rect birdRect(int x, float y)
	{
		return new Rect(x, (int) y, x + rightBirdFrames[0].getWidth(), ((int) y) + rightBirdFrames[0].getHeight());
	}
	
	private void drawClouds(Canvas canvas)
	{
		
		for (int i = 0; i < clouds.size(); i++)
		{
			if (clouds.get(i) != null)
            {
                    clouds.get(i).draw(canvas);
            }
		}
		
	}
	
	private int randomBirdType()
	{
		return random.nextInt(2);
	}
	
	private void spawnClouds()
	{
		for(int i = 0; i < 5; i++)
		{
			clouds.add(new Bird(getCloudimage(), getCloudx(), getCloudspeedx(), getCloudtopx()));
		}
	}
	
	/**
	 * nextInt(20) gives 0..19, so the speed is (30..49)*2+10, that is 70..108.
	 */
	private int getBirdspeedx()
	{
		return ((random.nextInt(20)+30)*2) + 10;
	}
	
	/**
	 * Top lies between 0 and 49% of the screen height.
	 */
	private float getBirdtopx()
	{
		return (random.nextInt(50)/100f)*screenHeight;
	}
	
	/**
	 * Start x is 0..799 pixels whatever the screen width.
	 */
	private int getBirdx()
	{
		return random.nextInt(800);
	}
	
	private Bitmap getCloudimage()
	{
		Bitmap result = cloudOneBitmap;
		switch (random.nextInt(3))
		{
			case 0 : result = cloudOneBitmap; break;
			case 1 : result = cloudTwoBitmap; break;
			case 2 : result = cloudFourBitmap; break;
		}

		return result;		
	}
	
	private int getCloudspeedx()
	{
		// Cloud speed is 30..49.
		return random.nextInt(20)+30;
	}
	
	private float getCloudtopx()
	{
		return (random.nextInt(50)/100f)*screenHeight;
	}
	
	private int getCloudx()
	{
		return random.nextInt(800);
	}
	
	/**
	 * Decodes drawable resources and scales each to a fraction of the screen; leftButton and
	 * rightButton keep their decoded size. Frames bird1..bird30, lbird1..lbird30 and bow1..bow7
	 * come from the assets. A missing or undecodable file throws a RuntimeException, and its
	 * message uses the 0-based index, one less than the file number.
	 */
	private void loadBitmaps()
	{
		backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.extra);
		backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, screenWidth, screenHeight, true);
		nameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.name);
		nameBitmap = Bitmap.createScaledBitmap(nameBitmap, screenWidth*1000/1735, screenHeight/10, true);
		playButtonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.play);
		playButtonBitmap = Bitmap.createScaledBitmap(playButtonBitmap, screenWidth/8, screenHeight/7, true);
		soundOnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.soundon);
		soundOnBitmap = Bitmap.createScaledBitmap(soundOnBitmap, screenWidth/8, screenHeight*10/48, true);
		levelLockBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.levellock);
		levelLockBitmap = Bitmap.createScaledBitmap(levelLockBitmap, screenWidth/10, (int)(screenHeight*0.16), true);		
		unlockLevelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.unlock_level);
		unlockLevelBitmap = Bitmap.createScaledBitmap(unlockLevelBitmap, screenWidth/10, (int)(screenHeight*0.16), true);
		leftButton = BitmapFactory.decodeResource(getResources(), R.drawable.left);
		rightButton = BitmapFactory.decodeResource(getResources(), R.drawable.right);
		buttonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn);
		buttonBitmap = Bitmap.createScaledBitmap(buttonBitmap, screenWidth/4, screenHeight/8, true);
		levelCompleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.level_complete);
		levelCompleteBitmap = Bitmap.createScaledBitmap(levelCompleteBitmap, screenWidth/2, screenHeight/2, true);
		sunBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sun);
		sunBitmap = Bitmap.createScaledBitmap(sunBitmap, screenWidth/6, screenWidth/6, true);
		arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.arrow);
		// The arrow is 1.125% of the screen width and 23% of its height; that height also sets the
		// flight step and hit-box reach.
		arrowBitmap = Bitmap.createScaledBitmap(arrowBitmap, screenWidth*225/20000, screenHeight*23/100, true);
		groundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ground);
		groundBitmap = Bitmap.createScaledBitmap(groundBitmap, screenWidth, screenHeight/8, true);
		grassBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.grass);
		grassBitmap = Bitmap.createScaledBitmap(grassBitmap, screenWidth, screenHeight/10, true);
		treeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tree);
		treeBitmap = Bitmap.createScaledBitmap(treeBitmap, screenWidth, screenHeight*3/5, true);
		cloudOneBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cloudone);
		cloudOneBitmap = Bitmap.createScaledBitmap(cloudOneBitmap, screenWidth/5, screenHeight/6, true);
		cloudTwoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cloudtwo);
		cloudTwoBitmap = Bitmap.createScaledBitmap(cloudTwoBitmap, screenWidth/5, screenHeight/6, true);
		cloudFourBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cloudfour);
		cloudFourBitmap = Bitmap.createScaledBitmap(cloudFourBitmap, screenWidth/5, screenHeight/6, true);
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Asset frames are decoded as 32-bit ARGB.
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

		for (int i = 0; i < 30; i++)
		{

			InputStream input = null;
			try {
				 input = assetManager.open("bird" + (i+1) + ".png");
				 rightBirdFrames[i] = BitmapFactory.decodeStream(input, null, opts);
				 
				 if (rightBirdFrames[i] == null)
				 {
					throw new RuntimeException("Couldn't load bitmap from asset "+
							  "'" + "right bird" + i + "'");
				 }
			 } catch (IOException e) {
				 throw new RuntimeException("Couldn't load bitmap from asset "+
					  "'" + "right bird" + i + "'");
			} finally {
				if (input != null) {
				try {
					input.close();
				} catch (IOException e) {;}						
				}
			}
			 
			rightBirdFrames[i] = Bitmap.createScaledBitmap(rightBirdFrames[i], screenWidth*17/100, screenHeight*16/100, true);
		}
		for (int i = 0; i < 30; i++)
		{
			InputStream input = null;
			try {
				 input = assetManager.open("lbird" + (i+1) + ".png");
				 leftBirdFrames[i] = BitmapFactory.decodeStream(input, null, opts);
				 
				 if (leftBirdFrames[i] == null)
				 {
					throw new RuntimeException("Couldn't load bitmap from asset "+
							  "'" + "left bird" + i + "'");
				 }
			 } catch (IOException e) {
				 throw new RuntimeException("Couldn't load bitmap from asset "+
					  "'" + "left bird" + i + "'");
			} finally {
				if (input != null) {
				try {
					input.close();
				} catch (IOException e) {;}						
				}
			}
			
			leftBirdFrames[i] = Bitmap.createScaledBitmap(leftBirdFrames[i], screenWidth*17/100, screenHeight*16/100, true);
		}
		
		// Bow frames load from index 6 down; each lands at its own index, so the order does not
		// change the result.
		for (int i = 6; i >= 0; i--)
		{
			InputStream input = null;
           try {
                    input = assetManager.open("bow" + (i+1) + ".png");
                    bowFrames[i] = BitmapFactory.decodeStream(input, null, opts);

                    if (bowFrames[i] == null)
                    {
                            throw new RuntimeException("Couldn't load bitmap from asset "+
                                      "'" + "bow" + i + "'");
                    }
            } catch (IOException e) {
                    throw new RuntimeException("Couldn't load bitmap from asset "+
                          "'" + "bow" + i + "'");
            } finally {
                    if (input != null) {
                    try {
                            input.close();
                    } catch (IOException e) {;}						
                    }
            }
           
           bowFrames[i] = Bitmap.createScaledBitmap(bowFrames[i], screenWidth*21/100, screenHeight*20/100, true);
		}
	}
	
	/**
	 * Places a 6x6 box one arrow-length from the bow base along the aim direction, shifted by the
	 * flight offset. With aimAngle 20 the rotation is 0, cos(90°) is 0 and sin(90°) is 1, so the
	 * box sits arrow-height straight above the base.
	 */
	private void updateArrowRect()
	{
		arrowHitRect = new Rect(
				(int) ((screenWidth/2 - 3) + (arrowOffsetX) - arrowBitmap.getHeight() * Math.cos(Math.toRadians(90 + (float) (4.5*(aimAngle-20))))),
				(int) ((screenHeight - 3) + (arrowOffsetY) - arrowBitmap.getHeight() * Math.sin(Math.toRadians(90 + (float) (4.5*(aimAngle-20))))),
				(int) ((screenWidth/2 - 3) + (arrowOffsetX) - arrowBitmap.getHeight() * Math.cos(Math.toRadians(90 + (float) (4.5*(aimAngle-20)))) + 6),
				(int) ((screenHeight - 3) + (arrowOffsetY) - arrowBitmap.getHeight() * Math.sin(Math.toRadians(90 + (float) (4.5*(aimAngle-20)))) +  6));		
	}
	
	/**
	 * Silent and vibrate modes mute game sounds and normal mode enables them; any other mode
	 * leaves silentMode as it was.
	 */
	private void checkRingerMode()
	{
		if (MainActivity.audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
			silentMode = true;
		if (MainActivity.audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
			silentMode = true;
		if (MainActivity.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
			silentMode = false;
	}
	
	/**
	 * Rotates about the bitmap's bottom centre, then moves it to (x, y), so the bow and arrow
	 * pivot at their base. aimAngle 0 gives -90° and 40 gives +90°.
	 */
	public Matrix arrowMatrix(Bitmap bitmap, float x, float y)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate((float) (4.5*(aimAngle-20)), bitmap.getWidth()/2, bitmap.getHeight());
		matrix.postTranslate(x, y);
		
		return matrix;
	}
	
	/**
	 * Refreshes the clock, then formats remainingSeconds as minutes:seconds. 125 gives min 2 and
	 * sec 5, so the text is "02:05"; a second is padded with "0" when it is 9 or less.
	 */
	void drawTimer(Canvas canvas)
	{
		updateTimer();
		int min = remainingSeconds / 60;
		int sec = remainingSeconds - (min * 60);

		String timer = "";

		if (min < 9)
		{
		timer = timer + "0";
		if (sec > 9)
		{
		timer = timer + min + ":" + sec;
		}
		else
		{
		timer = timer + min + ":0" + sec;
		}
		}
		else
		{
		if (sec > 9)
		{
		timer = timer + min + ":" + sec;
		}
		else
		{
		timer = timer + min + ":0" + sec;
		}
		}
	    // Drawn right-aligned at 80% of the screen width.
	    canvas.drawText(appContext.getString(R.string.time) + ": " + timer, screenWidth*0.8f - textPaint.measureText(appContext.getString(R.string.time) + ": " + timer), screenHeight*0.05f, textPaint);}

	/**
	 * The background and sun are always drawn. The menu takes precedence over the game, and the
	 * exit dialog goes on top. Any exception is logged so one bad frame does not end drawing.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
		canvas.drawBitmap(sunBitmap, (screenWidth/2-sunBitmap.getWidth()/2), screenHeight*0.05f, paint);
		try{
			if (inMenu)
			{
				menuView.draw(canvas);
			}
			else if (gameRunning)
			{
				drawGame(canvas);
			}
			
			if(exitDialogActive)
				exitDialog.drawExitDialog(canvas);
		}
		catch(Exception e){
			Log.e("Playview", "Frame not drawn", e);
		}
	}
	
	@Override
	public synchronized boolean onTouchEvent(MotionEvent ev)
	{		
		if(exitDialogActive)
			exitDialog.handleTouch(ev);
		else if (inMenu)
		{
			menuView.handleTouch(ev);
		}
		else if (gameRunning)
		{
			if (levelComplete)
			{
				levelCompleteButton = new Rect((int) (screenWidth*0.4375), (int)(screenHeight*0.5416), (int) (screenWidth*(1.0-0.4375)), (int) (screenHeight*(1.0-0.3750)));
				((MainActivity) appContext).saveProgress();
				if (ev.getAction() == MotionEvent.ACTION_DOWN)
				{
					int evX = (int) ev.getX();
					int evY = (int) ev.getY();
					
					if (levelCompleteButton.contains(evX, evY))
					{
						SoundManager.stopSound(1);
						SoundManager.playSound(1);
						// Completing a level moves to the next one. After level 30 the game wraps
						// to level 1 with score 0, and the clock and counters start fresh.
						if (level < 30)
						{
							level++;
						}
						else if (level == 30)
						{
							level = 1;
							score = 0;
						}
						for(int i = 0; i < 5; i++)
						{
							birds.get(i).x = screenWidth + rightBirdFrames[0].getWidth()*3/4;
						}
						remainingSeconds = timeLimits[level-1];
						timerReset = true;
						hours = 0;
						minutes = 0;
						seconds = 0;
						pauseTime = 0;
						pausedTotal = 0;
						startTime = 0;
						canFire = true;
						levelCompleteCount = 0;
						levelComplete = false;
						wasPaused = false;
					}
				}
			}
			else if (gameOver)
			{
				gameOverButton = new Rect((int) (screenWidth*0.4375), (int)(screenHeight*0.5416), (int) (screenWidth*(1.0-0.4375)), (int) (screenHeight*(1.0-0.3750)));
				
				if (ev.getAction() == MotionEvent.ACTION_DOWN)
				{
					int evX = (int) ev.getX();
					int evY = (int) ev.getY();
					
					if (gameOverButton.contains(evX, evY))
					{
						SoundManager.stopSound(1);
						SoundManager.playSound(1);
						((MainActivity) appContext).saveProgress();
						resetGame();
						canFire = true;
						gameOver = false;
						wasPaused = false;
					}
				}
			}

			// Because the button handlers set canFire back to true, the same ACTION_DOWN that
			// closes the panel also starts aiming.
			if (canFire)
			{
				switch (ev.getAction())
				{
					case MotionEvent.ACTION_DOWN :
						touchDownX = (int) ev.getX();
						touchDownY = (int) ev.getY();
						aiming = true;
						touchValid = true;
	
						// dx is x minus half the width and dy is y minus the height.
						// acos(-dx/length) lies in 0..π, and scaling by 40/π gives 0..40. A touch
						// straight above the base gives acos(0)=π/2, so 20, the upright pose. A
						// touch far left along the bottom gives 0, pointing left.
						aimAngle = Math.acos(-(touchDownX - (screenWidth/2)) / Math.sqrt((-(touchDownX - (screenWidth/2)))*(-(touchDownX - (screenWidth/2))) + (touchDownY - (screenHeight))*(touchDownY - screenHeight)))*40/Math.PI;
						
						if (aimAngle < 0) aimAngle = 0;
						if (aimAngle > 40) aimAngle = 40;
	
						break;
					case MotionEvent.ACTION_MOVE :
						moveX = (int) ev.getX();
						moveY = (int) ev.getY();
						aiming = true;
						touchValid = true;
	
						aimAngle = Math.acos(-(moveX - (screenWidth/2)) / Math.sqrt((-(moveX - (screenWidth/2)))*(-(moveX - (screenWidth/2))) + (moveY - (screenHeight))*(moveY - screenHeight)))*40/Math.PI;
						
						if (aimAngle < 0) aimAngle = 0;
						if (aimAngle > 40) aimAngle = 40;
	
						break;
					// A shot fires only if a DOWN or MOVE was seen while firing was allowed.
					case MotionEvent.ACTION_UP :
						if (touchValid)
						{
							releaseX = (int) ev.getX();
							releaseY = (int) ev.getY();
	
							shooting = true;
							pullBack = true;
							canFire = false;
							// Sets the hit box at release so drawGame can test hits from the first
							// flight frame.
							updateArrowRect();
						}
						break;
				}
			}
		}

		
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{

	}

	/**
	 * Creates and starts a new game thread each time the surface appears, since a finished thread
	 * cannot be restarted.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		gameThread = new GameThread(getHolder(), this);
		gameThread.setRunning(true);
		gameThread.start();
	}

	/**
	 * Stops the thread and waits for it, retrying when interrupted, so the view is not drawn after
	 * the surface is gone.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		boolean retry = true;
		gameThread.setRunning(false);
		while(retry)
		{
			try {
				gameThread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}
}
