/*
 * Drives the title screen, state 0, and its menu, state 10. Taps and keys open and close the menu;
 * the corner tiles and a menu entry start view intents; New Game resets the machine and quitting
 * finishes the activity. The sound choice must also be stored in preferences and read back by a
 * new activity.
 */
package com.jalreza.slotfever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSoundPool;

public class TitleTest extends GameTest {
	/**
	 * Takes the next activity the title started, checks it is a view action and returns its data
	 * string.
	 */
	String storePage() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void titleMenuOpensByTapOrMenuKeyAndBackClosesIt() throws Exception {
		start();
		surface(800, 480);
		tap(400, 200);
		assertEquals(10, state());
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(0, state());
		key(KeyEvent.KEYCODE_MENU);
		assertEquals(10, state());
	}

	@Test
	public void promoTilesOpenTheirStorePages() throws Exception {
		start();
		surface(800, 480);
		tap(20, 460);
		assertEquals("market://details?id=com.example.pokerfever", storePage());
		// The second tile still starts its intent while the menu is open, and the menu stays in
		// state 10.
		tap(400, 200);
		tap(780, 460);
		assertEquals("market://details?id=com.example.blackjackfever", storePage());
		assertEquals(10, state());
	}

	@Test
	public void titleMenuEntries() throws Exception {
		start();
		surface(800, 480);
		// Title menu entries sit at y 120, 200, 280 and 360; 200 toggles sound off before 120
		// starts a game with 1000 credits and bet 1.
		tap(400, 200);
		tap(400, 280);
		assertEquals("market://search?q=pub:ExampleStudio", storePage());
		tap(400, 200);
		assertEquals(false, get(thread, "mSound"));
		tap(400, 120);
		assertEquals(1, state());
		assertEquals(1000, thread.credits);
		assertEquals(1, thread.betLine);
		assertEquals("Welcome!", thread.labelText);
		tap(78, 36);
		tap(400, 360);
		// Cash out returns to the title; reopening its menu and choosing 360 quits.
		tap(400, 200);
		tap(400, 360);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void soundChoicePlaysAndIsKept() throws Exception {
		start();
		surface(800, 480);
		ShadowSoundPool sounds = sounds();
		tap(400, 200);
		// With sound on, the tap that opens the menu plays the select sound.
		assertTrue(sounds.wasResourcePlayed(R.raw.select));
		tap(400, 200);
		key(KeyEvent.KEYCODE_BACK);
		sounds.clearPlayed();
		tap(400, 200);
		// Sound is off now, so reopening the menu plays nothing.
		assertFalse(sounds.wasResourcePlayed(R.raw.select));
		assertFalse(activity.getSharedPreferences("Highscore", Context.MODE_PRIVATE).getBoolean("Sound", true));
		// A fresh activity reads the stored choice back into mSound.
		Slotfever next = Robolectric.buildActivity(Slotfever.class).setup().get();
		assertEquals(false, get(((SlotfeverView) next.findViewById(R.id.slotfever)).getThread(), "mSound"));
	}
}
