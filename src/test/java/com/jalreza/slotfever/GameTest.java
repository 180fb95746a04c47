package com.jalreza.slotfever;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Paint;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Starts the activity and plays Android's part for the game's surface: a holder whose canvas
 * draws into a bitmap, and the surface callbacks, so that the game's own thread draws and steps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	/** A frame of the game; it keeps where the bitmap font put each glyph. */
	static class Frame extends Canvas {
		final List<RectF> glyphs = new ArrayList<RectF>();

		Frame(Bitmap bitmap) {
			super(bitmap);
		}

		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
			glyphs.add(new RectF(dst));
			super.drawBitmap(bitmap, src, dst, paint);
		}
	}

	ActivityController<Slotfever> controller;
	Slotfever activity;
	SlotfeverView view;
	SlotfeverView.SlotfeverThread thread;
	SurfaceHolder holder;
	Bitmap screen;
	volatile Frame shown;
	int width = 800, height = 480;

	void start() {
		controller = Robolectric.buildActivity(Slotfever.class).setup();
		activity = controller.get();
		view = (SlotfeverView) activity.findViewById(R.id.slotfever);
		thread = view.getThread();
		idle();
	}

	/** The surface is created at width x height and the game's thread runs on it. */
	void surface(int w, int h) throws Exception {
		width = w;
		height = h;
		screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
			if (method.getName().equals("lockCanvas")) return new Frame(screen);
			if (method.getName().equals("unlockCanvasAndPost")) shown = (Frame) args[0];
			return null;
		});
		set(thread, "mSurfaceHolder", holder);
		view.surfaceCreated(holder);
		view.surfaceChanged(holder, PixelFormat.RGBA_8888, w, h);
	}

	@After
	public void stopSurface() throws Exception {
		if (holder != null) {
			view.surfaceDestroyed(holder);
			thread.join(2000);
		}
	}

	/** A frame drawn wholly after this call: the one in progress is let go first. */
	Frame frame() throws Exception {
		for (int i = 0; i < 2; i++) {
			shown = null;
			await(() -> shown != null, 2000);
		}
		return shown;
	}

	/** What the game's SoundPool played. */
	ShadowSoundPool sounds() throws Exception {
		return shadowOf((SoundPool) get(thread, "soundPool"));
	}

	static int glyphsIn(Frame frame, Rect area) {
		int count = 0;
		for (RectF glyph : frame.glyphs) {
			if (area.contains((int) glyph.centerX(), (int) glyph.centerY())) count++;
		}
		return count;
	}

	int pixel(int x, int y) {
		synchronized (holder) {
			return screen.getPixel(x * width / 800, y * height / 480);
		}
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap at (x, y) in the 800x480 design space. */
	void tap(int x, int y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * width / 800f, y * height / 480f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x * width / 800f, y * height / 480f, 0));
	}

	void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** From the title, through the title menu's New Game, to an idle machine. */
	void newGame() {
		tap(400, 200);
		tap(400, 120);
	}

	int state() throws Exception {
		return (Integer) get(thread, "gamestate");
	}

	static void await(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	static Object get(Object object, String name) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	static void set(Object object, String name, Object value) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}
}
