/*
 * Drives the machine screen with taps and keys on an 800x480 surface and checks the state codes,
 * label text, credits and sounds the game thread exposes. Every test first reaches the idle
 * machine, state 1, through idleMachine. Tests then read or write the thread's fields directly.
 * Some steps run inside synchronized(holder), the same lock pixel() takes.
 */
package com.jalreza.slotfever;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

public class MachineTest extends GameTest {
	/**
	 * The order matters: surface() needs the started activity's thread, and newGame's taps need
	 * the title drawn on a running surface.
	 */
	void idleMachine() throws Exception {
		start();
		surface(800, 480);
		newGame();
	}

	@Test
	public void spinPaysItsLinesThenIdles() throws Exception {
		idleMachine();
		// Every stop of every strip holds the same value, so whatever the spin lands on, each of
		// the five lines shows one symbol on all five reels.
		for (int[] strip : (int[][]) get(thread, "reels")) Arrays.fill(strip, 5);
		// (719, 430) is the spin button; a line bet of 1 on five lines stakes 5, so 1000 credits
		// become 995.
		tap(719, 430);
		assertEquals(2, state());
		assertEquals("You bet:5", thread.labelText);
		assertEquals(995, thread.credits);
		synchronized (holder) {
			// Each reel's timer is no less than the one to its left.
			for (int i = 0; i < 4; i++) assertTrue(thread.reelTimer[i] <= thread.reelTimer[i + 1]);
		}
		await(() -> state() == 4, 5000);
		// Five symbol 6 on each of the five lines: 5 x 30.
		assertEquals("You won:150", thread.labelText);
		// The win is added after the stake was taken: 995 + 150 = 1145.
		assertEquals(1145, thread.credits);
		assertArrayEquals(new boolean[] {true, true, true, true, true}, thread.showLine);
		assertTrue(sounds().wasResourcePlayed(R.raw.win4));
		await(() -> state() == 1, 4000);
	}

	@Test
	public void tooFewCreditsTakeNothingAndStopAutoPlay() throws Exception {
		idleMachine();
		synchronized (holder) {
			thread.credits = 4;
			thread.autoMode = true;
			// Four credits is one short of the 5 that a line bet of 1 on five lines costs.
			tap(719, 430);
		}
		assertEquals("Not enough $!", thread.labelText);
		assertEquals(4, thread.credits);
		assertFalse(thread.autoMode);
		assertEquals(1, state());
		assertTrue(sounds().wasResourcePlayed(R.raw.nocredits));
		// A stake equal to all the credits is allowed and leaves 0.
		thread.credits = 5;
		tap(719, 430);
		assertEquals(0, thread.credits);
		assertEquals(2, state());
	}

	@Test
	public void betStepsOneToFiveAndBack() throws Exception {
		idleMachine();
		for (int bet : new int[] {2, 3, 4, 5, 1, 2}) {
			// The bet button at (193, 430) steps the line bet 2, 3, 4, 5, then wraps back to 1.
			tap(193, 430);
			assertEquals(bet, thread.betLine);
		}
		// The small frame shows "$" and the line bet, so bet 2 draws two glyphs.
		assertEquals(2, glyphsIn(frame(), thread.rectCreditsFrameSmall));
		tap(719, 430);
		// The stake is the line bet times five lines: 2 x 5 = 10, and 1000 becomes 990.
		assertEquals("You bet:10", thread.labelText);
		assertEquals(990, thread.credits);
	}

	@Test
	public void paytableShowsUntilAnyTap() throws Exception {
		idleMachine();
		tap(721, 36);
		assertEquals(3, state());
		// frame() waits for a frame begun after the tap, so the pixel comes from the paytable and
		// not from the machine.
		frame();
		assertEquals(0xFF6A5030, pixel(400, 240));
		tap(300, 300);
		assertEquals(1, state());
	}

	@Test
	public void autoPlaySpinsUntilStopped() throws Exception {
		idleMachine();
		// The same button at (81, 430) turns auto play on and, at 411, off again.
		tap(81, 430);
		assertTrue(thread.autoMode);
		await(() -> state() == 2, 1000);
		frame();
		assertEquals(0xFFC02020, pixel(25, 430));
		tap(81, 430);
		assertFalse(thread.autoMode);
	}

	@Test
	public void inGameMenu() throws Exception {
		idleMachine();
		// (78, 36) opens the in-game menu, state 5; Back closes it and the Menu key opens it
		// again.
		tap(78, 36);
		assertEquals(5, state());
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(1, state());
		key(KeyEvent.KEYCODE_MENU);
		assertEquals(5, state());
		// Menu entries sit at y 120, 200, 280 and 360: continue, sound, restart and cash out.
		// Restart sets credits back to 1000 even from 40; cash out returns to the title, state 0.
		tap(400, 120);
		assertEquals(1, state());
		tap(78, 36);
		tap(400, 200);
		assertEquals(false, get(thread, "mSound"));
		thread.credits = 40;
		tap(400, 280);
		assertEquals(1, state());
		assertEquals(1000, thread.credits);
		tap(78, 36);
		tap(400, 360);
		assertEquals(0, state());
	}

	@Test
	public void textIsDrawnWithTheBitmapFont() throws Exception {
		idleMachine();
		Frame frame = frame();
		assertEquals("$1".length(), glyphsIn(frame, thread.rectCreditsFrameSmall));
		assertEquals("Credits:$1000Welcome!".length(), glyphsIn(frame, thread.rectCreditsFrameWide));
		tap(78, 36);
		// This rectangle holds the four menu labels; each drawn character, spaces included,
		// records one glyph.
		assertEquals("Continue gameSound: onRestart gameCash out!".length(), glyphsIn(frame(), new Rect(240, 70, 560, 410)));

		// A label too wide for the menu box is split at its newline into two lines that fit.
		Method drawText = thread.getClass().getDeclaredMethod("drawText", Canvas.class, String.class, int.class, int.class, Paint.class, int.class);
		drawText.setAccessible(true);
		frame = new Frame(screen);
		// The width limit is 150 around x 400, so every glyph's left edge must lie within 325 to
		// 475, with one pixel of slack for float rounding.
		drawText.invoke(thread, frame, "Continue game\nlater", 400, 200, new Paint(), 150);
		TreeSet<Float> lines = new TreeSet<Float>();
		for (RectF glyph : frame.glyphs) {
			lines.add(glyph.centerY());
			assertTrue(glyph.left >= 400 - 75 - 1 && glyph.left <= 400 + 75);
		}
		assertEquals(2, lines.size());
		// 18 is the 13 characters of "Continue game" and the 5 of "later"; the newline draws no
		// glyph.
		assertEquals(18, frame.glyphs.size());
	}
}
