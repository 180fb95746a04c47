/*
 * Checks the pay rules by writing rows straight onto the reel strips and calling checkWin, which
 * in the first two tests runs without a surface. win() zeroes credits, so what checkWin leaves
 * there is exactly the payout. Other tests cover the win sound tiers, a strip wrapping at both
 * ends, and where menu taps switch from one entry to the next.
 */
package com.jalreza.slotfever;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

public class RulesTest extends GameTest {
	/** Puts the top, middle and bottom rows on the five reels and checks them; returns the payout. */
	long win(int bet, int[] top, int[] middle, int[] bottom) throws Exception {
		int[][] reels = (int[][]) get(thread, "reels");
		float[] reelPos = (float[]) get(thread, "reelPos");
		for (int reel = 0; reel < 5; reel++) {
			// With the strip position at 0, entries 1, 2 and 3 are the rows the tests treat as
			// top, middle and bottom.
			reelPos[reel] = 0;
			reels[reel][1] = top[reel];
			reels[reel][2] = middle[reel];
			reels[reel][3] = bottom[reel];
		}
		thread.betLine = bet;
		thread.credits = 0;
		// A fresh array, so only lines marked by this check show as true.
		thread.showLine = new boolean[5];
		thread.checkWin();
		assertEquals(4, state());
		return thread.credits;
	}

	@Test
	public void fiveLinesPayFromTheLeftmostReel() throws Exception {
		start();
		// V: top, middle, bottom, middle, top
		assertEquals(320, win(1, new int[] {1, 3, 4, 3, 1}, new int[] {2, 1, 3, 1, 4}, new int[] {4, 2, 1, 2, 3}));
		// Index 4 of showLine is the V line and index 3 the Λ line.
		assertArrayEquals(new boolean[] {false, false, false, false, true}, thread.showLine);
		// Λ: bottom, middle, top, middle, bottom
		assertEquals(320, win(1, new int[] {4, 2, 1, 2, 3}, new int[] {2, 1, 3, 1, 4}, new int[] {1, 3, 4, 3, 1}));
		assertArrayEquals(new boolean[] {false, false, false, true, false}, thread.showLine);
		// Top: three of symbol 0 (60); middle: four of symbol 2 (40); bottom: no run from reel 0.
		assertEquals(300, win(3, new int[] {0, 0, 0, 5, 0}, new int[] {2, 2, 2, 2, 1}, new int[] {4, 3, 3, 3, 3}));
		assertArrayEquals(new boolean[] {true, true, false, false, false}, thread.showLine);
		assertEquals("You won:300", thread.labelText);
		assertEquals(3000, thread.countdown);
		// A loss shows no line and stays half a second.
		assertEquals(0, win(1, new int[] {0, 1, 2, 3, 4}, new int[] {3, 4, 5, 0, 1}, new int[] {1, 2, 3, 4, 5}));
		assertEquals(500, thread.countdown);
	}

	@Test
	public void winSoundFollowsTheTierBeforeTheBet() throws Exception {
		start();
		ShadowSoundPool sounds = sounds();
		// Neither row has two equal neighbours, so neither forms a run on its own line.
		int[] none = {0, 1, 2, 3, 4};
		int[] other = {1, 2, 3, 4, 5};
		// All four use bet 5; the rows climb from three of a kind to four of symbol 0, and each
		// must choose a different tier sound.
		int[][] middles = {{5, 5, 5, 0, 1}, {2, 2, 2, 0, 1}, {0, 0, 0, 1, 2}, {0, 0, 0, 0, 1}};
		int[] tiers = {R.raw.win1, R.raw.win2, R.raw.win3, R.raw.win4};
		for (int tier = 0; tier < 4; tier++) {
			sounds.clearPlayed();
			win(5, none, middles[tier], other);
			// Exactly one of the four win sounds plays for each tier.
			for (int sound = 0; sound < 4; sound++) assertEquals(sound == tier, sounds.wasResourcePlayed(tiers[sound]));
		}
	}

	@Test
	public void reelStripWrapsFromStop63ToStop0() throws Exception {
		start();
		surface(800, 480);
		newGame();
		synchronized (holder) {
			float[] reelPos = (float[]) get(thread, "reelPos");
			// A strip has stops 0 to 63: at position 62, row 2 is stop 64, which wraps to 0; at
			// position 63, row 1 is likewise stop 0.
			reelPos[0] = 62;
			reelPos[1] = 63;
		}
		assertEquals(0, thread.getSymbol(0, 2));
		assertEquals(0, thread.getSymbol(1, 1));
		frame();
		// The same colour on reel 0's middle row and reel 1's top row shows the wrapped stop is
		// what is drawn.
		assertEquals(0xFFD01010, pixel(115, 227));
		assertEquals(0xFFD01010, pixel(258, 153));
		// A reel scrolling down past stop 0 goes on from stop 63.
		Method update = thread.getClass().getDeclaredMethod("update");
		update.setAccessible(true);
		synchronized (holder) {
			float[] reelPos = (float[]) get(thread, "reelPos");
			// Position 0.4, a running timer and state 2 make the next update move reel 2 down past
			// stop 0.
			reelPos[2] = 0.4f;
			thread.reelTimer[2] = 1000;
			set(thread, "gamestate", 2);
			set(thread, "mLastTime", System.currentTimeMillis() - 25);
			update.invoke(thread);
			assertTrue(reelPos[2] > 63);
		}
	}

	@Test
	public void menuEntriesSplitHalfwayBetweenTheLabels() throws Exception {
		start();
		surface(800, 480);
		newGame();
		tap(78, 36);
		// A tap to the right of the menu column changes nothing.
		tap(700, 240);
		assertEquals(5, state());
		// The split falls halfway between labels: y 155 and 165 lie either side of 160 (labels at
		// 120 and 200), 235 and 245 either side of 240, and 395 below 360 still cashes out.
		tap(400, 155);
		assertEquals(1, state());
		tap(78, 36);
		tap(400, 165);
		assertFalse((Boolean) get(thread, "mSound"));
		thread.credits = 7;
		tap(400, 235);
		assertTrue((Boolean) get(thread, "mSound"));
		tap(400, 245);
		assertEquals(1000, thread.credits);
		tap(78, 36);
		tap(400, 395);
		assertEquals(0, state());
	}
}
