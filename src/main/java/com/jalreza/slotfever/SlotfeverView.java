/*
 * Runs a five-reel slot machine on a SurfaceView. The view passes surface callbacks, touches and
 * key presses to an inner thread, and that thread holds all game state and draws every frame. The
 * run loop locks the canvas, draws the current gamestate and, past the start screen, advances spin
 * timers while holding the SurfaceHolder lock; the touch and key handlers take the same lock, so
 * input and frame updates never interleave. A spin deducts credits and gives each reel a staggered
 * stop time, and when the last reel stops, checkWin scores five paylines against the paytable. A
 * Handler built with the view shows or hides the ad views on the thread that created it,
 * highscores and the sound switch persist in SharedPreferences, and the button rectangles and font
 * exist only after setSurfaceSize has run.
 */
package com.jalreza.slotfever;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.ads.AdView;
import com.mobclix.android.sdk.MobclixIABRectangleMAdView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.util.HashMap;
import java.util.Random;

/**
 * View that draws, takes keystrokes, etc. for the game
 */

public class SlotfeverView extends SurfaceView implements SurfaceHolder.Callback {
		/**
		 * Set once in the constructor to a random value of 0, 1 or 2.
		 */
		private int addProvider;
		/** Handle to the application context, used to e.g. fetch Drawables. */
		private Context mContext;

		private TextView mStatusText;
		/**
		 * The handler shows this banner when isReady() returns true and otherwise hides it in
		 * favour of banner_adview.
		 */
		private AdView mAd;
		/**
		 * Fallback banner that the handler shows and asks for an ad when mAd is not ready; it is
		 * set through setMobclixView.
		 */
		MobclixMMABannerXLAdView banner_adview;
		MobclixIABRectangleMAdView rectangle_adview;

		/** The thread that actually draws the animation */
		private SlotfeverThread thread;

		/** The thread that runs thread's loop on the current surface */
		private Thread loop;

		/* Callback invoked when the surface dimensions change. */
	    @Override
	    public void surfaceChanged(SurfaceHolder holder, int format, int width,
	            int height) {
	        // Passes the new size on, so the thread rescales every sprite and rebuilds the touch
	        // rectangles to fit it.
	        thread.setSurfaceSize(width, height);
	    }

	    /*
	     * Callback invoked when the Surface has been created and is ready to be
	     * used.
	     */
	    @Override
	    public void surfaceCreated(SurfaceHolder holder) {
	        // start the thread here so that we don't busy-wait in run()
	        // waiting for the surface to be created
	        thread.setRunning(true);
	        // A thread starts only once, so a surface created again runs the same game on a new one.
	        loop = thread.getState() == Thread.State.NEW ? thread : new Thread(thread);
	        loop.start();
	    }
	    
	    /*
	     * Callback invoked when the Surface has been destroyed and must no longer
	     * be touched.
	     */
	    @Override
	    public void surfaceDestroyed(SurfaceHolder holder) {
	        // tell the thread to leave its drawing loop
	        thread.setRunning(false);
	        // pause only takes and releases the holder lock, so it returns once any frame in
	        // progress has finished.
	        thread.pause();
	        // wait until the loop has ended, so that it never draws on the destroyed surface
	        while (loop.isAlive()) {
	            try {
	                // An interrupt only restarts the wait; the loop keeps joining until the
	                // drawing thread has ended.
	                loop.join();
	            } catch (InterruptedException e) {
	            }
	        }
	    }

		/**
		 * Constructs a SlotfeverView based on inflation from XML
		 * 
		 * @param context
		 * @param attrs
		 */
		public SlotfeverView(Context context, AttributeSet attrs) {
			super(context, attrs);

			// register our interest in hearing about changes to our surface
			SurfaceHolder holder = getHolder();
			// Surface callbacks arrive on this view, which controls the thread's lifetime through
			// surfaceCreated and surfaceDestroyed.
			holder.addCallback(this);

			// create thread only; it's started in surfaceCreated()
	        Random generator = new Random();
	        addProvider=generator.nextInt(3);

			// Building the thread runs InitializeVars, which already posts a viz message. This
			// Handler runs on the thread that builds the view, so mAd and banner_adview must be
			// set before that message is handled, or isReady() is called on null.
			thread = new SlotfeverThread(holder, context, new Handler() {
				@Override
				public void handleMessage(Message m) {
					// viz 0 asks for the ad to be shown and any other value hides it; every sender
					// in this file passes 0.
					int vis=m.getData().getInt("viz");
					boolean adMobImpression = mAd.isReady();
					// When the first banner has nothing ready, it is hidden, and the fallback
					// banner is shown and asked to load an ad.
					if (!adMobImpression) {
						mAd.setVisibility(GONE);
						if (vis==0) {
							banner_adview.setVisibility(VISIBLE);
							banner_adview.getAd();
						} 
						else {
							banner_adview.setVisibility(GONE);
						}
					} 

					else {

						if (vis==0) {
							mAd.setVisibility(View.VISIBLE);
							mAd.setClickable(true);
						}
						else {
							mAd.setVisibility(GONE);
							mAd.setClickable(false);
						}

					}

				}

			});

			
			setFocusable(true); // make sure we get key events
		}


		/**
		 * Fetches the animation thread corresponding to this SlotfeverView.
		 * 
		 * @return the animation thread
		 */
		public SlotfeverThread getThread() {
			return thread;
		}

		/**
		 * Standard override to get touch events.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent msg)
		{
		    // The thread answers under its own lock and always returns true, so the view consumes
		    // every touch.
		    return thread.doTouchEvent(msg);
		}
		/**
		 * Standard override to get key-press events.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent msg) {
			// Key presses go to the thread, which reports each one as handled.
			return thread.doKeyDown(keyCode, msg);
		}

		/**
		 * Standard override to get key-up events.
		 */
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent msg) {
			return thread.doKeyUp(keyCode, msg);
		}

		/**
		 * Standard window-focus override. Notice focus lost so we can pause on
		 * focus lost. e.g. user switches to take a call.
		 */
		@Override
		public void onWindowFocusChanged(boolean hasWindowFocus) {
			if (!hasWindowFocus)
				thread.pause();
		}


		/**
		 * Installs a pointer to the text view used for messages.
		 */
		public void setTextView(TextView textView) {
			mStatusText = textView;
		}

		/**
		 * Only the ad view is kept; the text view argument is not stored.
		 */
		public void setTextView(TextView textView,AdView myad)
		{
			mAd = myad;
		}

		/**
		 * Keeps the fallback banner for the ad handler; the text view argument is not stored.
		 */
		public void setMobclixView(TextView textView,MobclixMMABannerXLAdView myad) 		{
			banner_adview=myad;
		}

		/**
		 * Thread that actually draws the animation and i/o (sound)
		 */
			class SlotfeverThread extends Thread {

				/** current slot state */
				private int counter;
				/**
				 * Screen and phase of play: 0 start screen, 10 main menu, 1 waiting for a spin, 2
				 * reels spinning, 3 paytable, 4 showing a result, 5 in-game menu.
				 */
				private int gamestate;
				/**
				 * Status line drawn above the credits in the wide frame, such as the last bet or
				 * win.
				 */
				String labelText;
				/**
				 * State that the paytable and the in-game menu return to when they close.
				 */
				int oldgamestate;
				private int mLevel;
				long logoStart;
				/**
				 * Picks the highscore list for checkHiscore and setHiscore: 1 easy, 2 medium, 3
				 * hard.
				 */
				private int difficulty;
				private Random generator;
				private SoundPool soundPool;
				/**
				 * Maps the sound numbers callers pass to playSound (1 to 6) to the sample IDs that
				 * SoundPool returned when loading.
				 */
				private HashMap<Integer, Integer> soundPoolMap;
				/**
				 * Sound switch, read from and written to the "Sound" preference.
				 */
				private boolean mSound;
				
				/**
				 * When set, update starts the next spin each time play is back in state 1;
				 * spinReel clears it when credits run short.
				 */
				boolean autoMode;
				//Scale factor for Graphics
				float scaleX, scaleY;
				
				//Reel background
				private Bitmap mSpriteReelBackground;
				
				//Gameinterface stuff
				private Bitmap mSpriteBackground;
				private Bitmap mSpriteBackgroundMenu;
				private Bitmap mSpriteButtonAuto;
				private Bitmap mSpriteButtonStop;
				private Bitmap mSpritePromo1;
				private Bitmap mSpritePromo2;
				private Bitmap mSpritePromo4;
				private Bitmap mSpriteMenuback;
				private Bitmap mSpriteButtonBetLine;
				private Bitmap mSpriteButtonMenu;
				private Bitmap mSpriteButtonPaytable;
				private Bitmap mSpriteButtonSpin;
				private Bitmap mSpriteCreditsFrameSmall;
				private Bitmap mSpriteCreditsFrameWide;
				private Bitmap mFontImage;
				private Bitmap mSpritePaytable;
				Paint mTextPaint1;
				Paint mTextPaint1Shadow;
			    /**
			     * Symbol sprites, indexed by the values stored in reels.
			     */
			    private Bitmap[] mSpriteSymbol;
				/**
				 * Payline overlays; overlay i is drawn when showLine[i] is set.
				 */
				private Bitmap[] mSpriteLine;


				/**
				 * Touch areas built in setSurfaceSize, each centred on a position from an 800x480
				 * layout; they are null until then.
				 */
				Rect rectButtonAuto;
				Rect rectButtonStop;
				Rect rectButtonPaytable;
				Rect rectButtonMenu;
				Rect rectButtonSpin;
				Rect rectButtonBetLine;
				Rect rectCreditsFrameSmall;
				Rect rectCreditsFrameWide;
    	        /**
    	         * Milliseconds each reel keeps spinning; spinReel sets these and update counts
    	         * them down to 0.
    	         */
    	        long[] reelTimer;
				/**
				 * Which of the five paylines won on the last spin; cleared at each new spin.
				 */
				boolean[] showLine;
				/**
				 * Five reel strips of 64 symbol indices each, all filled alike in InitializeVars.
				 */
				private int[][] reels;
    	        /**
    	         * Position of each reel as the strip index of its draw row 0, kept in [0, 64);
    	         * fractional while spinning and rounded when the reel stops.
    	         */
    	        float[] reelPos;

				//game stuff
				int[][] paytable;
				/**
				 * Bet multiplier, cycled from 1 to 5; a spin costs 5 times this value, and wins
				 * are multiplied by it.
				 */
				int betLine;
				/**
				 * Player's balance; InitializeVars sets it to 1000.
				 */
				long credits;

				/**
				 * Milliseconds the result stays on screen in state 4 before play returns to state
				 * 1.
				 */
				long countdown;
    	        /**
    	         * Bitmap font built in initializeFonts; it is null until setSurfaceSize has run.
    	         */
    	        bitmapFont font;
				/**
				 * Highscore lists of ten names and scores per difficulty, best first, loaded from
				 * and saved to the "Highscore" preferences.
				 */
				private String[] hiscorelisteasy_name; 
				private int[] hiscorelisteasy_score; 

				private String[] hiscorelistmedium_name; 
				private int[] hiscorelistmedium_score; 

				private String[] hiscorelisthard_name; 
				private int[] hiscorelisthard_score; 

				private SharedPreferences preferences;
				/**
				 * Dialog that asks for a name for a new highscore; it is hidden, not dismissed,
				 * after use.
				 */
				Dialog hiscore;
				Dialog about;

				/** Used to figure out elapsed time between frames */
			    private long mLastTime;

				private int mCanvasHeight = 1;

				private int mCanvasWidth = 1;

				/** Message handler used by thread to toggle the ad views */
				Handler mHandler;


				/** Indicate whether the surface has been created & is ready to draw */
				private boolean mRun = false;

				/**
				 * Hides the highscore dialog when clicked.
				 */
				private View.OnClickListener mHiscoreListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hiscore.hide();
					}
				};

				/** Handle to the surface manager object we interact with */
				private SurfaceHolder mSurfaceHolder;
				/**
				 * Position of the last ACTION_DOWN touch; hitMenu4 reads mousey directly instead
				 * of its own argument.
				 */
				private int mousex;
				private int mousey;

				/**
				 * Loads graphics, dialogs, sounds and the stored highscores.
				 */
				public SlotfeverThread(SurfaceHolder surfaceHolder, Context context, Handler handler) {
					// get handles to some important objects
					mSurfaceHolder = surfaceHolder;
					// mContext here is the enclosing view's field; the thread then uses it for
					// resources, preferences and starting activities.
					mHandler = handler;
					mContext = context;
					InitializeGfx(context);
					InitializeDialogs(context);
					// Must run before the loop below, which fills the highscore arrays that
					// InitializeVars creates; it also posts an ad message through mHandler, which
					// is set just above.
					InitializeVars();
					InitializeSounds(context);
					preferences = context.getSharedPreferences("Highscore", Context.MODE_PRIVATE);

					// Reads the ten stored entries per difficulty under keys such as "nameeasy0"
					// and "scoreeasy0", defaulting to " " and 0. Scores are stored as long and
					// narrowed to int.
					for (int x=0; x<10;x++)
					{
						hiscorelisteasy_name[x] = preferences.getString("nameeasy" + x, " ");
						hiscorelisteasy_score[x] = (int) preferences.getLong("scoreeasy"	+ x, 0);
						hiscorelistmedium_name[x] = preferences.getString("namemedium" + x, " ");
						hiscorelistmedium_score[x] = (int) preferences.getLong("scoremedium"	+ x, 0);
						hiscorelisthard_name[x] = preferences.getString("namehard" + x, " ");
						hiscorelisthard_score[x] = (int) preferences.getLong("scorehard"	+ x, 0);
					}				
					mSound = preferences.getBoolean("Sound", true);

				}
				/**
				 * Resets a game: new highscore arrays, reels, paytable, bet 1, 1000 credits and a
				 * welcome label. It then asks the handler to show the ad and returns to state 0;
				 * Restart and New Game call it too.
				 */
				private void InitializeVars() {
				   generator = new Random();        

					hiscorelisteasy_name = new String[10];
					hiscorelistmedium_name = new String[10];
					hiscorelisthard_name = new String[10];
					hiscorelisteasy_score = new int[10];
					hiscorelistmedium_score = new int[10];
					hiscorelisthard_score = new int[10];
					reels = new int[5][64];
					reelPos = new float[5];
					reelTimer = new long[5];
					showLine = new boolean[5];
					paytable = new int[6][3];
					betLine=1;
					credits=1000;
					labelText="Welcome!";
					

					// Each of the five reels gets the same 64-entry strip of symbol indices from 0
					// to 5.
					for (int i=0;i<5;i++) {
						for (int j=0;j<64;j++) {
							reels[i][j]=5;
						}
					    
						reels[i][0]=0;
					    reels[i][1]=3;
					    reels[i][2]=4;
					    reels[i][3]=5;
					    reels[i][4]=2;
					    reels[i][5]=5;
					    reels[i][6]=4;
					    reels[i][7]=3;
					    reels[i][8]=1;
					    reels[i][9]=5;
					    reels[i][10]=5;
					    reels[i][11]=5;
					    reels[i][12]=5;
					    reels[i][13]=4;
					    reels[i][14]=3;
					    reels[i][15]=5;
					    reels[i][16]=3;
					    reels[i][17]=4;
					    reels[i][18]=5;
					    reels[i][19]=2;
					    reels[i][20]=5;
					    reels[i][21]=3;
					    reels[i][22]=5;
					    reels[i][23]=4;
					    reels[i][24]=5;
					    reels[i][25]=3;
					    reels[i][26]=5;
					    reels[i][27]=4;
					    reels[i][28]=5;
					    reels[i][29]=2;
					    reels[i][30]=4;
					    reels[i][31]=5;
					    reels[i][32]=1;
					    reels[i][33]=3;
					    reels[i][34]=4;
					    reels[i][35]=5;
					    reels[i][36]=2;
					    reels[i][37]=5;
					    reels[i][38]=5;
					    reels[i][39]=5;
					    reels[i][40]=4;
					    reels[i][41]=5;
					    reels[i][42]=4;
					    reels[i][43]=3;
					    reels[i][44]=5;
					    reels[i][45]=5;
					    reels[i][46]=2;
					    reels[i][47]=4;
					    reels[i][48]=5;
					    reels[i][49]=5;
					    reels[i][50]=3;
					    reels[i][51]=5;
					    reels[i][52]=4;
					    reels[i][53]=5;
					    reels[i][54]=5;
					    reels[i][55]=1;
					    reels[i][56]=4;
					    reels[i][57]=5;
					    reels[i][58]=3;
					    reels[i][59]=2;
					    reels[i][60]=5;
					    reels[i][61]=4;
					    reels[i][62]=5;
					    reels[i][63]=4;
					}
					// Start positions are random whole numbers from 0 to 62.
					for (int i=0;i<5;i++) {
						reelPos[i]=generator.nextInt(63);
					}
					// For example, five symbol 0 in a row pay paytable[0][2] = 2000 per unit bet,
					// and three symbol 5 pay paytable[5][0] = 3.
					paytable[0][0]=60;
					paytable[0][1]=280;
					paytable[0][2]=2000;
					paytable[1][0]=20;
					paytable[1][1]=100;
					paytable[1][2]=320;
					paytable[2][0]=12;
					paytable[2][1]=40;
					paytable[2][2]=120;
					paytable[3][0]=7;
					paytable[3][1]=24;
					paytable[3][2]=70;
					paytable[4][0]=5;
					paytable[4][1]=15;
					paytable[4][2]=50;
					paytable[5][0]=3;
					paytable[5][1]=9;
					paytable[5][2]=30;

					// Asks the ad handler to show the ad (viz 0).
					Message msg = mHandler.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("viz", 0);
					msg.setData(b);
					mHandler.sendMessage(msg);

	                gamestate=0;
			}

			/**
			 * Registers one glyph per character with bitmapFont against mFontImage. It must run
			 * after setSurfaceSize has scaled that image and stored the canvas size, because both
			 * are handed to the font here.
			 */
			private void initializeFonts() {
			   font = new bitmapFont();
			   font.setBitmap(mFontImage);
			   font.setCanvasDimensions(mCanvasWidth,mCanvasHeight);
			   font.addFont(" ","0021",0,370,440,25,20,12,0);
			   font.addFont("!","0021",0,26,0,25,61,12,0);
			   font.addFont("#","0023",0,81,0,37,61,24,0);
			   font.addFont("$","0024",0,118,0,34,61,20,0);
			   font.addFont("%","0025",0,152,0,49,61,36,0);
			   font.addFont("&","0026",0,201,0,49,61,35,-2);
			   font.addFont("(","0028",0,271,0,25,61,11,0);
			   font.addFont(")","0029",0,296,0,28,61,13,-2);
			   font.addFont("*","002A",0,324,0,28,61,15,0);
			   font.addFont(",","002C",0,352,0,23,61,10,0);
			   font.addFont("-","002D", 0, 0, 61, 28, 61,15,0);
			   font.addFont(".","002E",0,375,0,23,61,10,0);
			   font.addFont("/","002F",0,28,61,29,61,15,-2);
			   font.addFont("0","0030",0,57,61,36,61,23,0);
			   font.addFont("1","0031",0,93,61,32,61,19,4);
			   font.addFont("2","0032",0,125,61,36,61,22,0);
			   font.addFont("3","0033",0,161,61,36,61,22,0);
			   font.addFont("4","0034",0,197,61,37,61,23,-2);
			   font.addFont("5","0035",0,234,61,36,61,23,0);
			   font.addFont("6","0036",0,270,61,36,61,23,0);
			   font.addFont("7","0037",0,306,61,35,61,22,0);
			   font.addFont("8","0038",0,341,61,36,61,23,0);
			   font.addFont("9","0039", 0, 28, 122, 36, 61,23,0);
			   font.addFont(":","003A", 0, 0, 122, 24, 61,10,0); 
			   font.addFont(";","003B", 0, 0, 183, 23, 61,10,0);
			   font.addFont("?","003F", 0, 28, 183, 31, 61,18,0);
			   font.addFont("A","0041", 0, 64, 122, 42, 61,28,0);
			   font.addFont("B","0042", 0, 106, 122, 39, 61,26,0);
			   font.addFont("C","0043", 0, 145, 122, 38, 61,25,0);
			   font.addFont("D","0044", 0, 183, 122, 39, 61,26,0);
			   font.addFont("E","0045", 0, 28, 244, 35, 61,21,0);
			   font.addFont("F","0046", 0, 28, 305, 35, 61,21,0);
			   font.addFont("G","0047", 0, 222, 122, 39, 61,26,0);
			   font.addFont("H","0048", 0, 261, 122, 41, 61,27,0);
			   font.addFont("I","0049", 0, 0, 244, 25, 61,12,0);
			   font.addFont("J","004A", 0, 28, 366, 32, 61,17,-2);
			   font.addFont("K","004B", 0, 302, 122, 38, 61,24,0);
			   font.addFont("L","004C", 0, 28, 427, 34, 61,20,0);
			   font.addFont("M","004D", 0, 340, 122, 46, 61,32,0);
			   font.addFont("N","004E", 0, 64, 183, 41, 61,27,0);
			   font.addFont("O","004F", 0, 64, 244, 41, 61,28,0);
			   font.addFont("P","0050", 0, 64, 305, 38, 61,24,0);
			   font.addFont("Q","0051", 0, 64, 366, 40, 61,26,0);
			   font.addFont("R","0052", 0, 64, 427, 39, 61,25,0);
			   font.addFont("S","0053", 0, 105, 183, 37, 61,24,0);
			   font.addFont("T","0054", 0, 142, 183, 39, 61,24,-2);
			   font.addFont("U","0055", 0, 181, 183, 40, 61,26,0);
			   font.addFont("V","0056", 0, 221, 183, 39, 61,26,0);
			   font.addFont("W","0057", 0, 260, 183, 48, 61,35,0);
			   font.addFont("X","0058", 0, 308, 183, 39, 61,26,-2);
			   font.addFont("Y","0059", 0, 347, 183, 38, 61,24,-2);
			   font.addFont("Z","005A", 0, 142, 244, 38, 61,25,-2); 
			   font.addFont("[","005B", 0, 0, 305, 24, 61,11,0); 
			   font.addFont("]","005D", 0, 0, 427, 25, 61,11,0); 
			   font.addFont("^","005E",0,105,244,26,61,12,0);
			   font.addFont("_","005F", 0, 180, 244, 44, 61,30,-2);
			   font.addFont("`","0060", 0, 105, 305, 23, 61,9,0);
			   font.addFont("a","0061",0,105,366,34,61,20,0);
			   font.addFont("b","0062", 0, 105, 427, 34, 61,21,0);
			   font.addFont("c","0063", 0, 142, 305, 32, 61,18,0);
			   font.addFont("d","0064", 0, 142, 366, 36, 61,22,0);
			   font.addFont("e","0065", 0, 142, 427, 34, 61,21,0);
			   font.addFont("f","0066", 0, 224, 244, 28, 61,14,-2);
			   font.addFont("g","0067", 0, 252, 244, 36, 61,23,-2);
			   font.addFont("h","0068", 0, 288, 244, 35, 61,21,0);
			   font.addFont("i","0069", 0, 323, 244, 24, 61,10,0);
			   font.addFont("j","006A", 0, 347, 244, 29, 61,13,-4);
			   font.addFont("k","006B", 0, 180, 305, 34, 61,20,0);
			   font.addFont("l","006C", 0, 376, 244, 23, 61,10,0);
			   font.addFont("m","006D", 0, 214, 305, 46, 61,33,0);
			   font.addFont("n","006E", 0, 214, 366, 35, 61,22,0);
			   font.addFont("o","006F", 0, 214, 427, 36, 61,23,0);
			   font.addFont("p","0070", 0, 180, 366, 34, 61,21,0);
			   font.addFont("q","0071", 0, 260, 305, 35, 61,22,0);
			   font.addFont("r","0072", 0, 180, 427, 30, 61,16,0);
			   font.addFont("s","0073", 0, 295, 305, 32, 61,19,0);
			   font.addFont("t","0074", 0, 327, 305, 28, 61,14,-2);
			   font.addFont("u","0075",0,355,305,35,61,21,0);
			   font.addFont("v","0076", 0, 260, 366, 34, 61,21,0);
			   font.addFont("w","0077", 0, 294, 366, 43, 61,30,0);
			   font.addFont("x","0078", 0, 260, 427, 34, 61,20,0);
			   font.addFont("y","0079", 0, 294, 427, 36, 61,23,-2);
			   font.addFont("z","007A", 0, 337, 366, 31, 61,17,0);
			   font.addFont("{","007B", 0, 368, 366, 25, 61,11,-2); 
			   font.addFont("}","007D", 0, 337, 427, 26, 61,13,-2); 
			   font.addFont("~","007E", 0, 0, 0, 26, 61,13,-2);   
							
		}

		/* Loads all sprites from the resources. */
		private void InitializeGfx(Context context) {
				Resources res = context.getResources();
				// cache handles to our key sprites & other drawables
				mFontImage = BitmapFactory.decodeResource(res, R.drawable.font);
				mSpriteBackground = BitmapFactory.decodeResource(res, R.drawable.background);
				mSpriteBackgroundMenu = BitmapFactory.decodeResource(res, R.drawable.backgroundmenu);
				mSpriteButtonAuto = BitmapFactory.decodeResource(res, R.drawable.buttonauto);
				
				mSpritePromo1 = BitmapFactory.decodeResource(res, R.drawable.promo1);
				// The promo2 sprite is loaded from the promo3 resource.
				mSpritePromo2 = BitmapFactory.decodeResource(res, R.drawable.promo3);
				mSpritePromo4 = BitmapFactory.decodeResource(res, R.drawable.promo4);
				mSpriteReelBackground = BitmapFactory.decodeResource(res, R.drawable.reelbackground);
				mSpriteMenuback = BitmapFactory.decodeResource(res, R.drawable.menuback);
				mSpritePaytable = BitmapFactory.decodeResource(res,R.drawable.paytable);
				// Six symbol sprites, one for each symbol index used in the reel strips and the
				// paytable rows.
				mSpriteSymbol = new Bitmap[6];
                mSpriteSymbol[0] = BitmapFactory.decodeResource(res,R.drawable.symbol1);
                mSpriteSymbol[1] = BitmapFactory.decodeResource(res,R.drawable.symbol2);
                mSpriteSymbol[2] = BitmapFactory.decodeResource(res,R.drawable.symbol3);
                mSpriteSymbol[3] = BitmapFactory.decodeResource(res,R.drawable.symbol4);
                mSpriteSymbol[4] = BitmapFactory.decodeResource(res,R.drawable.symbol5);
                mSpriteSymbol[5] = BitmapFactory.decodeResource(res,R.drawable.symbol6);
                mSpriteLine = new Bitmap[5];
                mSpriteLine[0] = BitmapFactory.decodeResource(res,R.drawable.line1);
                mSpriteLine[1] = BitmapFactory.decodeResource(res,R.drawable.line2);
                mSpriteLine[2] = BitmapFactory.decodeResource(res,R.drawable.line3);
                mSpriteLine[3] = BitmapFactory.decodeResource(res,R.drawable.line4);
                mSpriteLine[4] = BitmapFactory.decodeResource(res,R.drawable.line5);

				mSpriteButtonBetLine = BitmapFactory.decodeResource(res, R.drawable.buttonbetline);
				mSpriteButtonMenu = BitmapFactory.decodeResource(res, R.drawable.buttonmenu);
				mSpriteButtonPaytable = BitmapFactory.decodeResource(res, R.drawable.buttonpaytable);
				mSpriteButtonSpin = BitmapFactory.decodeResource(res, R.drawable.buttonspin);
				mSpriteButtonStop = BitmapFactory.decodeResource(res, R.drawable.buttonstop);
				mSpriteCreditsFrameSmall = BitmapFactory.decodeResource(res, R.drawable.creditframesmall);
				mSpriteCreditsFrameWide = BitmapFactory.decodeResource(res, R.drawable.creditframewide);
				}

		/**
		 * Builds the highscore entry dialog and the instructions dialog; each one hides itself
		 * when its button is pressed.
		 */
		private void InitializeDialogs(Context context) {
				hiscore = new Dialog(context);
				hiscore.setContentView(R.layout.hiscore);
				hiscore.setTitle("New entry in hiscorelist!");
				Button button = (Button) hiscore.findViewById(R.id.go_button);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						EditText name = (EditText) hiscore.findViewById(R.id.Name);
						// Saves the typed name with mLevel as the score, then returns to the start
						// screen.
						setHiscore(mLevel, name.getText().toString());
						gamestate=0;
						hiscore.hide();   
					}
				});
				about = new Dialog(context);
				about.setContentView(R.layout.about);
				about.setTitle("Instructions");
				Button button2 = (Button) about.findViewById(R.id.go_button);
				button2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						about.hide();
					}
				});
		}

		private void InitializeSounds(Context context) {
				// Plays up to four sounds at once on the music stream.
				soundPool = new SoundPool(4,AudioManager.STREAM_MUSIC,100);
				soundPoolMap = new HashMap<Integer, Integer>();        
				// Keys 1 to 6 are the numbers that callers pass to playSound.
				soundPoolMap.put(1, soundPool.load(getContext(), R.raw.nocredits, 1));
				soundPoolMap.put(2, soundPool.load(getContext(), R.raw.select, 1));
				soundPoolMap.put(3, soundPool.load(getContext(), R.raw.win1, 1));
				soundPoolMap.put(4, soundPool.load(getContext(), R.raw.win2, 1));
				soundPoolMap.put(5, soundPool.load(getContext(), R.raw.win3, 1));
				soundPoolMap.put(6, soundPool.load(getContext(), R.raw.win4, 1));
		}

		/**
		 * Plays a loaded sound by its key only while mSound is on. It passes the current music
		 * stream volume as both channel volumes, with priority 1, no loop and normal rate.
		 */
		public void playSound(int sound) {  
			if (mSound == true) {
				// play at the current music stream volume
				AudioManager mgr = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
				int streamVolumeCurrent2 = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
				soundPool.play(soundPoolMap.get(sound), streamVolumeCurrent2, streamVolumeCurrent2, 1, 0, 1f);    
			}
		}
		private void playSwitch(){
			playSound(2);
		}

		/**
		 * Requests that the ad be shown; touches no game state.
		 */
		public void doStart() {
			synchronized (mSurfaceHolder) {

				Message msg = mHandler.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("viz", 0);
				msg.setData(b);
				mHandler.sendMessage(msg);

			}
		}

		public void pause() {
			synchronized (mSurfaceHolder) {
			}
		}

		/**
		 * Reinitializes the game and reloads the stored highscores. The
		 * given Bundle is not read.
		 * 
		 * @param savedState Bundle containing the game state
		 */
		public synchronized void restoreState(Bundle savedState) {
			// Rebuilds graphics, dialogs, game state and sounds, releasing the old SoundPool
			// first. It then reloads the highscores and the sound switch the same way as the
			// constructor.
			synchronized (mSurfaceHolder) {
				InitializeGfx(mContext);
				InitializeDialogs(mContext);
				InitializeVars();
				soundPool.release();
				InitializeSounds(mContext);
				preferences = mContext.getSharedPreferences("Highscore", Context.MODE_PRIVATE);

				for (int x=0; x<10;x++)
				{
					hiscorelisteasy_name[x] = preferences.getString("nameeasy" + x, " ");
					hiscorelisteasy_score[x] = (int) preferences.getLong("scoreeasy"	+ x, 0);
					hiscorelistmedium_name[x] = preferences.getString("namemedium" + x, " ");
					hiscorelistmedium_score[x] = (int) preferences.getLong("scoremedium"	+ x, 0);
					hiscorelisthard_name[x] = preferences.getString("namehard" + x, " ");
					hiscorelisthard_score[x] = (int) preferences.getLong("scorehard"	+ x, 0);
				}				
				mSound = preferences.getBoolean("Sound", true);
				gamestate=0;
			}
		}


		/**
		 * Main game loop. The thread that drawing to the Surface.
		 */
		@Override
		public void run() {
			// Each pass draws one frame; setRunning(false) ends the loop after the current frame,
			// and surfaceDestroyed waits for that.
			while (mRun) {
				Canvas c = null;
				try {
					c = mSurfaceHolder.lockCanvas();
					// Drawing and updating share one lock hold with the input handlers, so a touch
					// never changes state between the draw and the update. The start screen (state
					// 0) gets no update, so mLastTime does not move there.
					synchronized (mSurfaceHolder) {
							doDraw(c);
							
							if (gamestate>0)
								update();
					}
				} finally {
					// do this in a finally so that if an exception is thrown
					// during the above, we don't leave the Surface in an
					// inconsistent state
					if (c != null) {
						mSurfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
		}


		/**
		 * Returns the provided Bundle unchanged; no game state is stored.
		 * 
		 * @return Bundle with this view's state
		 */
		public Bundle saveState(Bundle map) {
			synchronized (mSurfaceHolder) {
			}
			return map;
		}

		/**
		 * Used to signal the thread whether it should be running or not.
		 * Passing true allows the thread to run; passing false will shut it
		 * down if it's already running. Calling start() after this was most
		 * recently called with false will result in an immediate shutdown.
		 * 
		 * @param b true to run, false to shut down
		 */
		public void setRunning(boolean b) {
			mRun = b;
		}
		
	    /**
	     * Returns a new bitmap with each side multiplied and truncated to int, with filtering on;
	     * for example, 100 px at scale 1.6 becomes 160 px.
	     */
	    public Bitmap scaleBitmap(Bitmap mSprite, float scalex, float scaley) {
	    	return Bitmap.createScaledBitmap(mSprite, (int)(mSprite.getWidth()*scalex),(int)(mSprite.getHeight()*scaley), true);
	    }

	    /**
	     * Builds a rectangle of the sprite's size centred on (x, y). For example, a 100x50 sprite
	     * at (81, 430) gives left 31, top 405, right 131 and bottom 455.
	     */
	    Rect setRect(Bitmap sprite, int x, int y) {
	        Rect retRect = new Rect();
	        retRect.set (x - sprite.getWidth()/2,y - sprite.getHeight()/2,sprite.getWidth()/2 + x, sprite.getHeight()/2 + y);
	        return retRect;
	    }

		/* Callback invoked when the surface dimensions change. */
		public void setSurfaceSize(int width, int height) {
			// synchronized to make sure these all change atomically
			synchronized (mSurfaceHolder) {
				mCanvasWidth = width;
				mCanvasHeight = height;
				// Scale from the sprites at resource size, not from those of the last call.
				InitializeGfx(mContext);
		        // Layout positions are given for an 800x480 screen; for example, a 1280x720
		        // surface gives scaleX 1.6 and scaleY 1.5.
		        scaleX = (float)width/800;
		        scaleY = (float)height/480;				
				//Initialize fonts
				mFontImage = Bitmap.createScaledBitmap(mFontImage, 400, 490, true);
				initializeFonts();

			    // don't forget to resize the background image	
			    mSpriteBackground = scaleBitmap(mSpriteBackground, scaleX, scaleY);
			    mSpriteBackgroundMenu = scaleBitmap(mSpriteBackgroundMenu, scaleX, scaleY);
			    mSpriteMenuback = scaleBitmap(mSpriteMenuback, scaleX*2, scaleY*2);
			    mSpritePaytable = scaleBitmap(mSpritePaytable, scaleX, scaleY);
			    mSpriteReelBackground = scaleBitmap(mSpriteReelBackground, scaleX*4, scaleY*4);
			    for (int i=0;i<6;i++) {
				    mSpriteSymbol[i] = scaleBitmap(mSpriteSymbol[i], scaleX, scaleY);
			    }
			    for (int i=0;i<3;i++) {
			    	 mSpriteLine[i] = scaleBitmap(mSpriteLine[i], scaleX, scaleY);
			    }
			    mSpriteLine[3] = scaleBitmap(mSpriteLine[3], scaleX*2, scaleY*2);
			    mSpriteLine[4] = scaleBitmap(mSpriteLine[4], scaleX*2, scaleY*2);
			    mSpriteButtonAuto = scaleBitmap(mSpriteButtonAuto, scaleX, scaleY);
			    mSpritePromo1 = scaleBitmap(mSpritePromo1, scaleX, scaleY);
			    mSpritePromo2 = scaleBitmap(mSpritePromo2, scaleX, scaleY);
			    mSpritePromo4 = scaleBitmap(mSpritePromo4, scaleX, scaleY);
			    mSpriteButtonBetLine = scaleBitmap(mSpriteButtonBetLine, scaleX, scaleY);
			    mSpriteButtonMenu = scaleBitmap(mSpriteButtonMenu, scaleX, scaleY);
			    mSpriteButtonPaytable = scaleBitmap(mSpriteButtonPaytable, scaleX, scaleY);
			    mSpriteButtonSpin = scaleBitmap(mSpriteButtonSpin, scaleX, scaleY);
			    mSpriteButtonStop = scaleBitmap(mSpriteButtonStop, scaleX, scaleY);
			    mSpriteCreditsFrameSmall = scaleBitmap(mSpriteCreditsFrameSmall, scaleX, scaleY);
			    mSpriteCreditsFrameWide = scaleBitmap(mSpriteCreditsFrameWide, scaleX, scaleY);
			    
				// Auto and stop share one spot: doDraw shows one or the other depending on
				// autoMode, and touches test rectButtonAuto for both.
				rectButtonAuto = setRect(mSpriteButtonAuto, (int) (81*scaleX), (int) (430*scaleY));
				
				rectButtonStop = setRect(mSpriteButtonStop, (int) (81*scaleX), (int) (430*scaleY));
				
			    rectButtonBetLine = setRect(mSpriteButtonBetLine, (int) (193*scaleX), (int) (430*scaleY));

				rectButtonMenu = setRect(mSpriteButtonMenu, (int) (78*scaleX), (int) (36*scaleY));
				
			    rectButtonPaytable = setRect(mSpriteButtonPaytable, (int) (721*scaleX), (int) (36*scaleY));

				rectButtonSpin = setRect(mSpriteButtonSpin, (int) (719*scaleX), (int) (430*scaleY));

				rectCreditsFrameSmall = setRect(mSpriteCreditsFrameSmall, (int) (275*scaleX), (int) (430*scaleY));

				rectCreditsFrameWide = setRect(mSpriteCreditsFrameWide, (int) (486*scaleX), (int) (430*scaleY));
		    }
		}
	    /**
	     * Pushes mLastTime 100 ms into the future, so update skips frames until then and the
	     * paused time is not counted as elapsed spin time.
	     */
	    public void unpause() {
			// Move the real time clock up to now
					synchronized (mSurfaceHolder) {
						mLastTime = System.currentTimeMillis() + 100;
					}
		}
		/**
		 * Starts a spin if credits cover 5 times the bet line; for example, betLine 3 at 1000
		 * credits leaves 985 and enters state 2. Without enough credits it plays sound 1, shows a
		 * message, turns auto mode off and stays in the current state.
		 */
		void spinReel()
		{
			Message msg = mHandler.obtainMessage();
			Bundle b = new Bundle();
			b.putInt("viz", 0);
			msg.setData(b);
			mHandler.sendMessage(msg);

			if (credits>=5*betLine) {
				credits-=5*betLine;
				labelText="You bet:"+betLine*5;
				gamestate=2;
				 // Stop times add up: reel 0 stops after 1000 to 1499 ms, and each later reel 0 to
				 // 499 ms after the one before. Reel 4 therefore stops last and triggers checkWin.
				 long lastTimer=1000;
				for (int i=0;i<5;i++) {
					showLine[i]=false;
					reelTimer[i]=lastTimer+generator.nextInt(500);
					lastTimer=reelTimer[i];
				}
			}
			else {
				 playSound(1);
				 labelText="Not enough $!"; 
				 autoMode=false; 
			}
		}

		/**
		 * Acts on ACTION_DOWN only. In states 0 and 10 the promo corners take priority over every
		 * other target. Next the branch for the current state runs, and last the auto and menu
		 * buttons are checked against whatever state that branch left.
		 */
		public boolean doTouchEvent(MotionEvent msg)
		{
			synchronized (mSurfaceHolder) {
		    if (msg.getAction() == android.view.MotionEvent.ACTION_DOWN)
		    {
		       mousex = (int) msg.getX();
		       mousey = (int) msg.getY();

				// Bottom-left promo: opens a store page through an ACTION_VIEW intent.
				if ((gamestate==0 || gamestate==10) && mousex < (mSpritePromo1.getWidth()) && mousey > (mCanvasHeight - mSpritePromo1.getHeight())) {
					playSound(2);
					Uri marketUri = Uri.parse("market://details?id=com.example.pokerfever");
					Intent I = new Intent(Intent.ACTION_VIEW, marketUri);
					mContext.startActivity(I);
				}
				else
				if ((gamestate==0 || gamestate==10) && mousex > (mCanvasWidth - mSpritePromo2.getWidth()) && mousey > (mCanvasHeight - mSpritePromo2.getHeight())) {
					playSound(2);
		        	Uri marketUri = Uri.parse("market://details?id=com.example.blackjackfever");
		        	Intent I = new Intent(Intent.ACTION_VIEW, marketUri);
		        	mContext.startActivity(I);
				}
			else if (gamestate==0) {
				playSound(2);
				gamestate=10;
			}
			else if (gamestate==1 || gamestate==4) {
				if (rectButtonSpin.contains(mousex, mousey)) {
					playSound(2);
		             spinReel();
		    	} else if (rectButtonBetLine.contains(mousex, mousey)) {
					playSound(2);
				    // The bet line cycles through 1, 2, 3, 4, 5 and back to 1.
				    betLine+=1;
					if (betLine>5) betLine=1;
		    	} else  if (rectButtonPaytable.contains(mousex, mousey)) {
					playSound(2);
		             oldgamestate=gamestate;
				    gamestate=3;
		    	}
			}
			else if (gamestate==3) {
					playSound(2);
				gamestate=oldgamestate;
			}
			else if (gamestate == 5) {
				// In-game menu rows: 1 continues, 2 toggles and saves the sound setting, 3
				// restarts with fresh credits, and 4 returns to the start screen; touches outside
				// the box return 0 and do nothing.
				if (hitMenu4(mousex,mousey)==1) {
					playSound(2);
					gamestate=oldgamestate;
				}
				else if (hitMenu4(mousex,mousey)==2) {
					playSound(2);
			       	mSound=!mSound;
			       	SharedPreferences.Editor editor = preferences.edit();
			       	editor.putBoolean("Sound", mSound); 
			       	editor.commit();
				}
				else if (hitMenu4(mousex,mousey)==3) {
					playSound(2);
					InitializeVars();
					gamestate=1;
				}
				else if (hitMenu4(mousex,mousey)==4) {
					playSound(2);
					gamestate=0;
				}
			}
			else if (gamestate == 10) {
				if (hitMenu4(mousex,mousey)==1) {
					playSound(2);
					InitializeVars();
					gamestate=1;
				}
				else if (hitMenu4(mousex,mousey)==2) {
					playSound(2);
			       	mSound=!mSound;
			       	SharedPreferences.Editor editor = preferences.edit();
			       	editor.putBoolean("Sound", mSound); 
			       	editor.commit();
				}
				else if (hitMenu4(mousex,mousey)==3) {
					playSound(2);
		        	Uri marketUri = Uri.parse("market://search?q=pub:ExampleStudio");
		        	Intent I = new Intent(Intent.ACTION_VIEW, marketUri);
		        	mContext.startActivity(I);
				}
				else if (hitMenu4(mousex,mousey)==4) {
					playSound(2);
					((Activity)mContext).finish();
				}
			}	
			
		       
		       	// Runs after the branches above, so it sees any state they have just set; states 5
		       	// and 10 are excluded, so touches in the menus never reach these buttons.
		       	if (gamestate>0 && gamestate!=5 && gamestate!=10)
		       {
					if(rectButtonAuto.contains(mousex, mousey))	{
							playSound(2);
							autoMode=!autoMode;
				    }

					// Opening the menu stores the state to return to. A spin in progress stays
					// frozen in state 5, because update only advances the reel timers in state 2
					// while still moving mLastTime forward.
					if(rectButtonMenu.contains(mousex, mousey))	{
							playSound(2);
							oldgamestate=gamestate;
							gamestate=5;
				    }
		    	}
		    }        	        
		    return true; 
			}
		}

		/**
		 * Handles a key-down event.
		 * 
		 * @param keyCode the key that was pressed
		 * @param msg the original event object
		 * @return true
		 */
		boolean doKeyDown(int keyCode, KeyEvent msg) {
			// The Menu key opens the main menu from the start screen, or the in-game menu during
			// play; the Back key closes either menu. Every key returns true, whether or not it is
			// handled.
			synchronized (mSurfaceHolder) {
			    
				if ((keyCode==KeyEvent.KEYCODE_MENU)) {
					if ((gamestate==0))
						gamestate=10;
					else if (gamestate>0 && gamestate!=10) 
					{
						oldgamestate=gamestate;
						gamestate=5;
					}
				}
				else if ((keyCode==KeyEvent.KEYCODE_BACK)) {
					// Two separate ifs: leaving state 10 sets 0, which the second check does not
					// match, so one press closes only one menu.
					if (gamestate==10)
						gamestate=0;
					if (gamestate==5)
						gamestate=oldgamestate;
				}
				
			   return true;
			}
		}

		/**
		 * Handles a key-up event.
		 * 
		 * @param keyCode the key that was pressed
		 * @param msg the original event object
		 * @return false, key-up events are not consumed
		 */
		boolean doKeyUp(int keyCode, KeyEvent msg) {
			boolean handled = false;
			synchronized (mSurfaceHolder) {

			}
			return handled;
		}
		/**
		 * Returns true unless the score is at or below the tenth entry of the list for the current
		 * difficulty. For example, with a tenth entry of 200, a score of 200 returns false and 201
		 * returns true.
		 */
		private boolean checkHiscore (int score) {
			boolean result = true;
			int[] hiscore_score = new int [10];


			if (difficulty == 1) {
				hiscore_score = hiscorelisteasy_score;
			} else if (difficulty == 2) {
				hiscore_score = hiscorelistmedium_score;
			} else if (difficulty == 3) {

				hiscore_score = hiscorelisthard_score;                
			}
			// Check if "hiscore[9]<score" if true save score
			if (score <= hiscore_score[9]) {result=false;}
			return result;
		}
		// Add new score to hiscore list
		private void setHiscore (int score, String hiname) {
			// Picks the list and the key part for the current difficulty; the lists are changed in
			// place, so the highscores held in memory change too.
			int[] hiscore_score = new int [10];
			String[] hiscore_name = new String [10];
			String diff2 = "easy";

			if (difficulty == 1) {
				hiscore_score = hiscorelisteasy_score;
				hiscore_name = hiscorelisteasy_name;
				diff2="easy";
			} else if (difficulty == 2) { 
				hiscore_score = hiscorelistmedium_score;
				hiscore_name = hiscorelistmedium_name;
				diff2="medium";
			} else if (difficulty == 3) {
				hiscore_score = hiscorelisthard_score;
				hiscore_name = hiscorelisthard_name;
				diff2="hard";
			}
			// Insert the score at its place, shifting lower scores down
			int i=0;
			// Inserts the score before the first lower score and shifts the rest down, dropping
			// the tenth; for example, 500, 300, 100 with score 350 becomes 500, 350, 300, 100. An
			// equal score goes below the existing one, and a score that is not above any entry
			// leaves the list unchanged.
			while (i<10) {
				if (score > hiscore_score[i]) {
					for (int j=9 ; j > i ; j--) {
						hiscore_score[j] = hiscore_score[j-1];
						hiscore_name[j] = hiscore_name[j-1];
					}
					hiscore_score[i] = score;
					hiscore_name[i] = hiname;
					i = 10;
				}
				i++;

			}
			// Save hiscores to preferences
			SharedPreferences.Editor editor = preferences.edit();

			// Writes all ten entries under the same keys the constructor reads, such as
			// "namemedium3" and "scoremedium3".
			for (int x=0; x<10;x++)
			{
				editor.putString("name" + diff2 + x, hiscore_name[x]);
				editor.putLong("score" + diff2 + x, hiscore_score[x]);
			}
			editor.commit();
		}
		/**
		 * Draws the highscore table and switches list with the clock: seconds ending in 1 to 3
		 * show easy, 4 to 6 medium, and 0 or 7 to 9 hard.
		 */
		private void showHiscore(Canvas c) {
			int offsetshadow = mCanvasHeight / 100;
			// Fade phase taken from the clock, running from 0 to 255 every 2.56 s; each row adds
			// 10 to it. Alpha runs from 255 down to 128 for phases below 128 and from 128 up to
			// 255 above; for example, phase 40 gives alpha 215.
			long fader = (System.currentTimeMillis() / 10) % 256;
			int[] hiscore_score;
			String[] hiscore_name;
			long now = (System.currentTimeMillis() / 1000) % 10;
			String dif;
			
			if (now > 0 && now < 4) {
				hiscore_score = hiscorelisteasy_score;
				hiscore_name = hiscorelisteasy_name;
				dif="Highscore (easy)";
			} else if (now > 3 && now < 7) {
				hiscore_score = hiscorelistmedium_score;
				hiscore_name = hiscorelistmedium_name;	
				dif="Highscore (medium)";
			} else {
				hiscore_score = hiscorelisthard_score;
				hiscore_name = hiscorelisthard_name;
				dif="Highscore (hard)";
			}			
			mTextPaint1.setAntiAlias(true);
			mTextPaint1.setTextSize(mCanvasWidth / 24);
			mTextPaint1.setTextAlign(Paint.Align.LEFT);
			mTextPaint1.setColor(0xFFC7A57E);		   	
			
			mTextPaint1Shadow.setAntiAlias(true);
			mTextPaint1Shadow.setTextSize(mCanvasWidth / 24);
			mTextPaint1Shadow.setTextAlign(Paint.Align.LEFT);
			mTextPaint1Shadow.setColor(0x90606060);		   	
			
			mTextPaint1.setTextAlign(Paint.Align.CENTER);
			mTextPaint1Shadow.setTextAlign(Paint.Align.CENTER);
					
			c.drawText(dif, (int) (mCanvasWidth / 1.333)+offsetshadow, mCanvasHeight / 4+offsetshadow, mTextPaint1Shadow);
			c.drawText(dif, (int) (mCanvasWidth / 1.333), mCanvasHeight / 4, mTextPaint1);       
			
			for (int i=0;i<10;i++)
			{
		        if (fader>255) fader-=255;
		        if (fader<128) mTextPaint1.setAlpha((int)(255-fader));
		        else mTextPaint1.setAlpha ((int)(fader));
		        fader+=10;
				// The shadow is drawn 100 alpha steps more transparent than the text.
				mTextPaint1Shadow.setAlpha(mTextPaint1.getAlpha()-100);
				// Rows start at a sixth of the canvas width and step down by an eighteenth of its
				// height.
				int y=mCanvasWidth / 6+(i+1)*(mCanvasHeight / 18);

				mTextPaint1.setTextAlign(Paint.Align.LEFT);
				mTextPaint1Shadow.setTextAlign(Paint.Align.LEFT);

				c.drawText(""+(i+1)+" - "+hiscore_name[i], (mCanvasWidth / 2)+offsetshadow, y+offsetshadow, mTextPaint1Shadow);       
				c.drawText(""+(i+1)+" - "+hiscore_name[i], (mCanvasWidth / 2), y, mTextPaint1);       

				mTextPaint1.setTextAlign(Paint.Align.RIGHT);
				mTextPaint1Shadow.setTextAlign(Paint.Align.RIGHT);

				c.drawText(" "+hiscore_score[i], mCanvasWidth-10+offsetshadow, y+offsetshadow, mTextPaint1Shadow);       
				c.drawText(" "+hiscore_score[i], mCanvasWidth-10, y, mTextPaint1);
			}
			mTextPaint1.setColor(0xFFC7A57E);		   	
	}
		/**
		 * Draws rows 0 to 4 of each reel, one symbol height apart; row 2 is centred on y = 227 in
		 * the 800x480 layout, which matches the middle payline.
		 */
		void drawReels(Canvas c) {

			float startX = 115*scaleX;
			float diffX = 143*scaleX;
			float diffY = mSpriteSymbol[0].getHeight();
			float modY =0;
			float startY = (227*scaleY-mSpriteSymbol[0].getHeight()/2 - 2*diffY);
			int reelIndex;
			
			for (int i=0;i<5;i++) {
				 int posX = (int) (i*diffX+startX)-mSpriteSymbol[0].getWidth()/2;
				 for (int j=0;j<5;j++) {
					 // Row j shows strip index floor(reelPos + j), wrapped into 0 to 63; for
					 // example, reelPos 62.4 with j = 3 reads index 65 % 64 = 1.
					 reelIndex=(int)(reelPos[i]+j);
					 if (reelIndex<0) {
						 reelIndex=64-Math.abs(reelIndex);
					 }
					 else if (reelIndex>63) {
						 reelIndex=reelIndex%64;
					 }
					 // fractional part of the reel position shifts the symbols smoothly
					 modY = (float) (reelPos[i]-Math.floor(reelPos[i]))*mSpriteSymbol[0].getHeight();
					 // For example, reelPos 10.25 lifts every symbol on that reel by a quarter of
					 // its height.
					 c.drawBitmap(mSpriteSymbol[reels[i][reelIndex]], posX,j*diffY+startY-modY, null);
				 }

			}
		}

		
		/**
		 * Draws the menu back centred, with four labels at y 120, 200, 280 and 360 of the layout;
		 * hitMenu4 splits between them at 160, 240 and 320.
		 */
		private void showMenu4(Canvas c, String text1,String text2,String text3,String text4) {
			c.drawBitmap(mSpriteMenuback, mCanvasWidth/2-mSpriteMenuback.getWidth()/2, mCanvasHeight/2-mSpriteMenuback.getHeight()/2, null);
			// Replaces mTextPaint1 with a white paint; doDraw builds a fresh one on the next
			// frame.
			mTextPaint1 = new Paint();
			mTextPaint1.setColor(0xFFFFFFFF);
			mTextPaint1.setAntiAlias(true);
			mTextPaint1.setTextSize(mCanvasWidth / 20);
			mTextPaint1.setTextAlign(Paint.Align.CENTER);
			drawText(c,""+text1, mCanvasWidth/2, (int) (120*scaleY), mTextPaint1,mSpriteMenuback.getWidth());
			drawText(c,""+text2, mCanvasWidth/2, (int) (200*scaleY), mTextPaint1,mSpriteMenuback.getWidth());
			drawText(c,""+text3, mCanvasWidth/2, (int) (280*scaleY), mTextPaint1,mSpriteMenuback.getWidth());
			drawText(c,""+text4, mCanvasWidth/2, (int) (360*scaleY), mTextPaint1,mSpriteMenuback.getWidth());
		}
		/**
		 * Returns 0 outside the centred menu back, and otherwise row 1 to 4 by the touch's y
		 * against 160, 240 and 320, scaled. For example, at scaleY 1.5 a y of 300 gives row 2.
		 */
		private int hitMenu4(int x, int y) {
			if (x > mCanvasWidth/2-mSpriteMenuback.getWidth()/2 && x < mCanvasWidth/2+mSpriteMenuback.getWidth()/2 && y > mCanvasHeight/2-mSpriteMenuback.getHeight()/2 && y < mCanvasHeight/2+mSpriteMenuback.getHeight()/2) {
				if (mousey < 160*scaleY) return 1;
				else if (mousey < 240*scaleY) return 2;
				else if (mousey < 320*scaleY) return 3;
				else return 4;
				}
			else return 0;
		}


		/**
		 * Paints are rebuilt every frame; showHiscore and showMenu4 change or replace mTextPaint1,
		 * so each frame starts again from these settings.
		 */
		private void doDraw(Canvas c) {
			mTextPaint1 = new Paint();
			mTextPaint1.setColor(0xFFC7A57E);
			mTextPaint1.setAntiAlias(true);
			mTextPaint1.setTextSize(mCanvasWidth / 20);
			mTextPaint1.setTextAlign(Paint.Align.CENTER);
			mTextPaint1Shadow = new Paint();
			mTextPaint1Shadow.setColor(0x60606060);
			mTextPaint1Shadow.setAntiAlias(true);
			mTextPaint1Shadow.setTextSize(mCanvasWidth / 20);
			mTextPaint1Shadow.setTextAlign(Paint.Align.CENTER);
			Paint mPaint = new Paint();
			mPaint.setColor(0xFFFFFFFF);
			mPaint.setAntiAlias(true);
			mPaint.setTextSize(mCanvasHeight / 16);
			mPaint.setTextAlign(Paint.Align.CENTER);

			// States 0 and 10 share the start background, with the two promo images in the bottom
			// corners; the menu for state 10 is drawn on top further down.
			if (gamestate == 0 || gamestate == 10) {
			   c.drawBitmap(mSpriteBackgroundMenu, 0, 0, null);
			   c.drawBitmap(mSpritePromo1, 0, mCanvasHeight-mSpritePromo1.getHeight(), null);
			   c.drawBitmap(mSpritePromo2, mCanvasWidth-mSpritePromo2.getWidth(), mCanvasHeight-mSpritePromo2.getHeight(), null);
			  } else if(gamestate > 0) {

					// The reel background and the reels go first, then the full-screen background
					// on top of them, then the buttons and the credit text.
					c.drawBitmap(mSpriteReelBackground, 0, 227*scaleY-mSpriteReelBackground.getHeight()/2.f, null );
					
				drawReels(c);

				   c.drawBitmap(mSpriteBackground, 0, 0, null);
				   
					if(!autoMode) c.drawBitmap(mSpriteButtonAuto, rectButtonAuto.left, rectButtonAuto.top, null);
					else c.drawBitmap(mSpriteButtonStop, rectButtonStop.left, rectButtonStop.top, null);
					
					c.drawBitmap(mSpriteButtonSpin, rectButtonSpin.left, rectButtonSpin.top, null);

					c.drawBitmap(mSpriteButtonMenu, rectButtonMenu.left, rectButtonMenu.top, null);
					
					c.drawBitmap(mSpriteButtonPaytable, rectButtonPaytable.left, rectButtonPaytable.top, null);
							   	
					c.drawBitmap(mSpriteButtonBetLine, rectButtonBetLine.left, rectButtonBetLine.top, null);
					
					c.drawBitmap(mSpriteCreditsFrameSmall, rectCreditsFrameSmall.left, rectCreditsFrameSmall.top, null);

					c.drawBitmap(mSpriteCreditsFrameWide, rectCreditsFrameWide.left, rectCreditsFrameWide.top, null);
					
					// Bet and credits are drawn with the bitmap font, so setSurfaceSize must have
					// created it before play begins.
					font.drawText(c, "$"+betLine, rectCreditsFrameSmall.centerX(),  rectCreditsFrameSmall.centerY(),0.4f,1,mPaint);
					font.drawText(c, "Credits:$"+credits, rectCreditsFrameWide.centerX(),  rectCreditsFrameSmall.centerY()+rectCreditsFrameWide.height()/4,0.25f,1,mPaint);
					font.drawText(c, ""+labelText, rectCreditsFrameWide.centerX(),  rectCreditsFrameSmall.centerY()-rectCreditsFrameWide.height()/4,0.25f,1,mPaint);
			}
			
				// Win lines flash in state 4: their alpha follows the clock as (ms / 5) % 256,
				// ramping from 0 to 255 every 1.28 s.
				if (gamestate==4){
					Paint mPaint2 = new Paint();
					mPaint2.setColor(0xFFFFFFFF);
					mPaint2.setAntiAlias(true);
					mPaint2.setTextSize(mCanvasHeight / 16);
					mPaint2.setTextAlign(Paint.Align.CENTER);
					long fader = (System.currentTimeMillis() / 5) % 256;
					mPaint2.setAlpha((int)fader);
					if (showLine[0]) c.drawBitmap(mSpriteLine[0], mCanvasWidth/2-mSpriteLine[0].getWidth()/2, 227*scaleY-mSpriteLine[0].getHeight()/2.f , mPaint2);
					if (showLine[1]) c.drawBitmap(mSpriteLine[1],  mCanvasWidth/2-mSpriteLine[1].getWidth()/2, 153*scaleY-mSpriteLine[1].getHeight()/2.f , mPaint2);
					if (showLine[2]) c.drawBitmap(mSpriteLine[2],  mCanvasWidth/2-mSpriteLine[2].getWidth()/2, 303*scaleY-mSpriteLine[2].getHeight()/2.f , mPaint2);
					if (showLine[3]) c.drawBitmap(mSpriteLine[3],  mCanvasWidth/2-mSpriteLine[3].getWidth()/2, 229*scaleY-mSpriteLine[3].getHeight()/2.f , mPaint2);
					if (showLine[4]) c.drawBitmap(mSpriteLine[4],  mCanvasWidth/2-mSpriteLine[4].getWidth()/2, 222*scaleY-mSpriteLine[4].getHeight()/2.f , mPaint2);
			}						
			
	
		// Overlays are drawn after the game screen, so the paytable and the menus sit on top of
		// it.
		if (gamestate == 3) {
				c.drawBitmap(mSpriteMenuback, mCanvasWidth/2-mSpriteMenuback.getWidth()/2,mCanvasHeight/2-mSpriteMenuback.getHeight()/2, null);
				c.drawBitmap(mSpritePaytable, mCanvasWidth/2-mSpritePaytable.getWidth()/2,mCanvasHeight/2-mSpritePaytable.getHeight()/2, null);
			 }
			
			if (gamestate == 5) {
				String sound="Sound: on";
		      	if (mSound==false) sound="Sound: off";
				showMenu4(c, "Continue game", sound, "Restart game", "Cash out!");
			}
			if (gamestate == 10) {
				String sound="Sound: on";
		      	if (mSound==false) sound="Sound: off";
				showMenu4(c, "New Game", sound, "Other games!", "Quit game");
			  }
			}
	
	/**
	 * Returns the symbol at visible row reely (1 top, 2 middle, 3 bottom) of reel reelx, using the
	 * whole part of reelPos plus the row, wrapped at 64. For example, reelPos 62 gives strip
	 * indices 63, 0 and 1 for rows 1 to 3; reely must be from 1 to 3.
	 */
	int getSymbol(int reelx,int reely) {
		int[] reel = new int[5];
		reel[1]=(int) reelPos[reelx]+1;
		reel[2]=(int) reelPos[reelx]+2;
		reel[3]=(int) reelPos[reelx]+3;
		if (reel[1]>63) reel[1]=reel[1]%64;
		if (reel[2]>63) reel[2]=reel[2]%64;
		if (reel[3]>63) reel[3]=reel[3]%64;

		return reels[reelx][reel[reely]];
	}

	/**
	 * Scores five paylines once the last reel stops, counting matches from the leftmost reel: 3, 4
	 * or 5 in a row pick paytable column 0, 1 or 2 for the first reel's symbol. The sum is
	 * multiplied by betLine, shown in the label and added to credits. State 4 then holds the
	 * result for 3000 ms after a win, or 500 ms otherwise.
	 */
	void checkWin()
	{
	  int s=0;
	  int pos=0;
	  long creditsWon=0;
	  
	  // Row 1
	  s=getSymbol(0,2);
	  pos=1;
	  // Counting stops at the first mismatch, so symbols after a gap never count; for example, A A
	  // A B A pays as three in a row.
	  for(int reel=1;reel<5 && s==getSymbol(reel,2);reel++) pos+=1;
	  if(pos>=3) 
	  {
	    showLine[0]=true;
	    creditsWon+=paytable[s][pos-3];
	  }
	  
	  // Row 2
	  s=getSymbol(0,1);
	  pos=1;
	  for(int reel=1;reel<5 && s==getSymbol(reel,1);reel++) pos+=1;
	  if(pos>=3) 
	  {
	    showLine[1]=true;
	    creditsWon+=paytable[s][pos-3];
	  }
	  
	  // Row 3
	  s=getSymbol(0,3);
	  pos=1;
	  for(int reel=1;reel<5 && s==getSymbol(reel,3);reel++) pos+=1; 
	  if(pos>=3) 
	  {
	    showLine[2]=true;
	    creditsWon+=paytable[s][pos-3];
	  }
	  
	  // Diagonal 1
	  s=getSymbol(0,3);
	  // Runs along the bottom, middle, top, middle and bottom rows across the five reels.
	  pos=1;
	  diagonal1:
	  for(int reel=1; reel<5; reel++)
	  {
	    if(reel==1) { if(s==getSymbol(reel,2)) pos+=1; else break diagonal1; }
	    if(reel==2) { if(s==getSymbol(reel,1)) pos+=1; else break diagonal1; }
	    if(reel==3) { if(s==getSymbol(reel,2)) pos+=1; else break diagonal1; }
	    if(reel==4) { if(s==getSymbol(reel,3)) pos+=1; else break diagonal1; }
	  }
	  if(pos>=3) 
	  {
	    showLine[3]=true;
	    creditsWon+=paytable[s][pos-3];
	  }

	  // Diagonal 2
	  s=getSymbol(0,1);
	  // Runs along the top, middle, bottom, middle and top rows across the five reels.
	  pos=1;
	  diagonal2:
	  for(int reel=1; reel<5; reel++)
	  {
	    if(reel==1) { if(s==getSymbol(reel,2)) pos+=1; else break diagonal2; }
	    if(reel==2) { if(s==getSymbol(reel,3)) pos+=1; else break diagonal2; }
	    if(reel==3) { if(s==getSymbol(reel,2)) pos+=1; else break diagonal2; }
	    if(reel==4) { if(s==getSymbol(reel,1)) pos+=1; else break diagonal2; }
	  }
	  if(pos>=3) 
	  {
	    showLine[4]=true;
	    creditsWon+=paytable[s][pos-3];
		}

	  if(creditsWon>0) {
	    // The sound tier uses the total before the bet multiplier: below 10, below 50, below 100,
	    // or more.
	    if(creditsWon<10) playSound(3); //win1
	    else if(creditsWon<50) playSound(4);//win2
	    else if(creditsWon<100) playSound(5);//win3
	    else  playSound(6);//win4
	    // For example, betLine 2 with three symbol 5 on the middle row wins 3 x 2 = 6 credits.
	    labelText="You won:"+betLine*creditsWon;
		gamestate=4;
		countdown=3000;
	  } 
	  else {
		gamestate=4;
		countdown=500;
		}
	  credits+=betLine*creditsWon;
	}
	/**
	 * Text wider than maxWidth at scale 0.35 must contain a newline. Both halves are drawn one above
	 * the other, and the scale shrinks by 0.01 until each half fits.
	 */
	private void drawText(Canvas c, String text, int x, int y, Paint p,int maxWidth) {
			// Measures the text at scale 0.35; text that fits is drawn on one line at that scale.
			int length =font.textLength(text, 0.35f);
			if(length>=maxWidth) {
				// too wide: split into two lines and shrink until both fit
				String[] lines=text.split("\n");
				float scale = 0.35f;
				// lines[1] is read unconditionally on this path.
				while (font.textLength(lines[0],scale)>maxWidth || font.textLength(lines[1],scale)>maxWidth) {
					scale-=0.01f;
				}
				// The two lines sit a thirtieth of the canvas height above and below y.
				font.drawText(c,lines[0], x, y-mCanvasHeight / 30, scale,1,p);
				font.drawText(c,lines[1], x, y+mCanvasHeight / 30, scale,1,p);
			}
			else font.drawText(c,text, x, y, 0.35f,1,p);
		}
		
		/**
		 * Covers the whole canvas with black at alpha 0x90.
		 */
		public void drawTransBackground(Canvas c) {
			Paint p = new Paint();
			p.setColor(0xFF000000);
			p.setStyle(Paint.Style.FILL);
			p.setAlpha(0x90);
			c.drawPaint(p);

		}

		/**
		 * Advances time-based play by the milliseconds since the last call, in this order: auto
		 * spin, reel countdowns in state 2, result countdown in state 4.
		 */
		private void update() {
			long now = System.currentTimeMillis();

			// Do nothing while mLastTime is in the future
			if (mLastTime <= now) {
			    // In auto mode a new spin starts here, and because it sets state 2, the reels
			    // start moving in the same call.
			    if(gamestate==1 && autoMode) { spinReel();}

		          if(gamestate==2) {
		            for(int i=0;i<5;i++)
		            {
		              if(reelTimer[i]>0)
		              {
		                // Each reel's remaining time drops by the elapsed time. When it runs out,
		                // the reel snaps to the nearest whole position (10.6 becomes 11), so
		                // getSymbol reads the rows that are drawn.
		                reelTimer[i]-=(now-mLastTime);
		                if(reelTimer[i]<=0)
		                {
		                  reelTimer[i]=0;
		                  reelPos[i]=Math.round(reelPos[i]);	                  
		                  if(i==4) checkWin();
		                }
						else {
						  // Spinning reels move back along the strip at one symbol per 50 ms, so
						  // 100 ms elapsed moves 2 symbols; below 0 they wrap, so -0.5 becomes
						  // 63.5.
						  reelPos[i]-=(now-mLastTime)/50.f;
						  if(reelPos[i]<0) reelPos[i]=64-Math.abs(reelPos[i]);
						}
		              }
		            }
		          }
		          else  if (gamestate==4) {
		        	  countdown-=(now-mLastTime);
		        	  // When the countdown passes zero, play returns to state 1, where auto mode
		        	  // can spin again.
		        	  if (countdown<0) gamestate=1;        	  
		          }
				// Set only when mLastTime is not in the future, so a delay set by unpause holds
				// until it has passed.
				mLastTime = now;
			}
		}
	}
}
