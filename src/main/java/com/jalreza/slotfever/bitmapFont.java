package com.jalreza.slotfever;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.HashMap;

/**
 * Draws text with glyphs cut from a 400-pixel-wide font atlas. Sizes follow the canvas so that
 * text keeps its place and size against the 800x480 design on every surface.
 */
public class bitmapFont {
		/** One glyph's cell in the atlas, how far the pen moves after it, and its shift from the pen */
		private static class Glyph {
			Rect cell;
			int advance;
			int offset;
		}

		private Bitmap mAtlas;
		private HashMap<Character, Glyph> mGlyphs = new HashMap<Character, Glyph>();
		private int mCanvasWidth = 1;
		private int mCanvasHeight = 1;

		public void setBitmap(Bitmap atlas) {
			mAtlas = atlas;
		}

		public void setCanvasDimensions(int width, int height) {
			mCanvasWidth = width;
			mCanvasHeight = height;
		}

		/**
		 * Adds the glyph for character, cut from the atlas at (x, y) with the given size. The code
		 * and the page (0 in every call, as the atlas is one image) are not needed to draw it.
		 */
		public void addFont(String character, String code, int page, int x, int y, int width, int height, int advance, int offset) {
			Glyph glyph = new Glyph();
			glyph.cell = new Rect(x, y, x + width, y + height);
			glyph.advance = advance;
			glyph.offset = offset;
			mGlyphs.put(character.charAt(0), glyph);
		}

		/* At scale 1 the atlas spans half of the 800x480 design's width and height. */
		private float scaleX(float scale) {
			return scale * mCanvasWidth / 400;
		}

		private float scaleY(float scale) {
			return scale * mCanvasHeight / 240;
		}

		/**
		 * The width in canvas pixels that drawText gives text at scale: the sum of its advances.
		 * Characters without a glyph take no room.
		 */
		public int textLength(String text, float scale) {
			int length = 0;
			for (int i = 0; i < text.length(); i++) {
				Glyph glyph = mGlyphs.get(text.charAt(i));
				if (glyph != null) length += glyph.advance;
			}
			return (int) (length * scaleX(scale));
		}

		/**
		 * Draws text at scale with the alpha of p. Mode 1, the one the game uses, centres the text on
		 * (x, y).
		 */
		public void drawText(Canvas c, String text, int x, int y, float scale, int mode, Paint p) {
			float sx = scaleX(scale);
			float sy = scaleY(scale);
			float pen = x - textLength(text, scale) / 2f;
			for (int i = 0; i < text.length(); i++) {
				Glyph glyph = mGlyphs.get(text.charAt(i));
				if (glyph == null) continue;
				float left = pen + glyph.offset * sx;
				float top = y - glyph.cell.height() * sy / 2;
				c.drawBitmap(mAtlas, glyph.cell, new RectF(left, top, left + glyph.cell.width() * sx, top + glyph.cell.height() * sy), p);
				pen += glyph.advance * sx;
			}
		}
}
