/*
 * Checks start-up and life cycle: the launcher target, the game view filling the content, the
 * title drawn on the surface, layout scaled to a 1280x720 surface, and the draw loop stopping with
 * the surface and resuming on a new one. It also covers pause, resume and recreation reaching the
 * thread, "viz" messages on the thread's handler hiding or showing the ad views, and high scores
 * loaded from preferences along with the dialogs.
 */
package com.jalreza.slotfever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.google.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends GameTest {
	@Test
	public void startsOnTheTitleWithAnAd() throws Exception {
		start();
		Intent launcher = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		// The package's launch intent resolves to Slotfever, making it the entry activity.
		assertEquals(Slotfever.class.getName(), launcher.getComponent().getClassName());
		View content = activity.findViewById(android.R.id.content);
		assertEquals(content.getWidth(), view.getWidth());
		assertEquals(content.getHeight(), view.getHeight());
		assertTrue(view.getHeight() > 0);
		assertEquals(0, state());
		// At start the Mobclix banner shows and the AdMob view is gone.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_adview).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ad).getVisibility());
		surface(800, 480);
		frame();
		assertEquals(0xFF103070, pixel(400, 200));
		// The two bottom corners are the promo tiles that the title tests tap.
		assertEquals(0xFF10A0A0, pixel(20, 460));
		assertEquals(0xFFE06080, pixel(780, 460));
	}

	@Test
	public void spritesButtonsAndFontScaleToTheSurface() throws Exception {
		start();
		surface(1280, 720);
		view.surfaceChanged(holder, PixelFormat.RGBA_8888, 1280, 720);
		newGame();
		Frame frame = frame();
		assertEquals(0xFFF09000, pixel(665, 430));
		// The surface scales design x by 1.6 and y by 1.5, so the spin tap at (719, 430) lands at
		// about (1150, 645), inside this rectangle.
		assertEquals(new Rect(1046, 593, 1254, 697), thread.rectButtonSpin);
		// "$1" in the small frame at scale 0.4: 61-pixel cells x 0.4 x 720 / 240
		assertEquals(2, glyphsIn(frame, thread.rectCreditsFrameSmall));
		assertEquals(73.2f, frame.glyphs.get(0).height(), 0.01f);
		tap(719, 430);
		assertEquals(2, state());
	}

	@Test
	public void loopDrawsAndStepsUntilTheSurfaceGoes() throws Exception {
		start();
		surface(800, 480);
		newGame();
		// A 100 ms countdown in state 4 lets the loop itself return to state 1 within the
		// one-second wait.
		thread.countdown = 100;
		set(thread, "gamestate", 4);
		await(() -> state() == 1, 1000);
		assertEquals(0xFFF09000, pixel(665, 430));
		view.onWindowFocusChanged(false);
		view.surfaceDestroyed(holder);
		// The thread has ended by the time surfaceDestroyed returns.
		assertFalse(thread.isAlive());
		// The user comes back: a new surface, and the same game draws on it.
		view.surfaceCreated(holder);
		frame();
		assertEquals(1, state());
	}

	@Test
	public void lifeCycleReachesTheThread() throws Exception {
		start();
		long resumed = System.currentTimeMillis();
		controller.pause().resume();
		// After pause and resume, mLastTime is at least 100 ms later than the clock reading taken
		// before the pause.
		assertTrue((Long) get(thread, "mLastTime") >= resumed + 100);
		// A recreated activity restores: a fresh game, and Sound on where it was never saved.
		controller.recreate();
		activity = controller.get();
		thread = ((SlotfeverView) activity.findViewById(R.id.slotfever)).getThread();
		assertEquals(0, state());
		assertEquals(true, get(thread, "mSound"));
	}

	/**
	 * Sends a message whose Bundle holds "viz" through the thread's handler, then runs the main
	 * looper so it is handled before the assertions.
	 */
	void viz(int value) {
		Message message = thread.mHandler.obtainMessage();
		Bundle data = new Bundle();
		data.putInt("viz", value);
		message.setData(data);
		thread.mHandler.sendMessage(message);
		idle();
	}

	@Test
	public void adsFollowViz() throws Exception {
		start();
		View banner = activity.findViewById(R.id.banner_adview);
		// viz 1 hides the banner and viz 0 shows it again.
		viz(1);
		assertEquals(View.GONE, banner.getVisibility());
		viz(0);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// An AdView that reports itself ready is shown and made clickable on viz 0, and hidden and
		// made unclickable on viz 1.
		AdView ready = new AdView(activity, null) {
			@Override
			public boolean isReady() {
				return true;
			}
		};
		view.setTextView(null, ready);
		viz(0);
		assertEquals(View.VISIBLE, ready.getVisibility());
		assertTrue(ready.isClickable());
		viz(1);
		assertEquals(View.GONE, ready.getVisibility());
		assertFalse(ready.isClickable());
	}

	@Test
	public void highscoresLoadAndDialogsAreBuilt() throws Exception {
		// Keys "namemedium3" and "scoremedium3" fill index 3 of the medium lists; entries never
		// saved come back as " " and 0.
		RuntimeEnvironment.getApplication().getSharedPreferences("Highscore", Context.MODE_PRIVATE).edit()
				.putString("namemedium3", "Bo").putLong("scoremedium3", 70).commit();
		start();
		assertEquals("Bo", ((String[]) get(thread, "hiscorelistmedium_name"))[3]);
		assertEquals(70, ((int[]) get(thread, "hiscorelistmedium_score"))[3]);
		assertEquals(" ", ((String[]) get(thread, "hiscorelisthard_name"))[0]);
		assertEquals(0, ((int[]) get(thread, "hiscorelisthard_score"))[0]);
		Dialog hiscore = (Dialog) get(thread, "hiscore");
		assertTrue(hiscore.findViewById(R.id.Name) instanceof android.widget.EditText);
		Dialog about = (Dialog) get(thread, "about");
		about.show();
		// The about dialog's go button dismisses it.
		about.findViewById(R.id.go_button).performClick();
		assertFalse(about.isShowing());
	}
}
