package com.jalreza.slotfever;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.AdView;
import com.jalreza.slotfever.SlotfeverView.SlotfeverThread;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

/**
 * The launcher activity: it holds the game view and its two ad views.
 */
public class Slotfever extends Activity {
		/** The thread that runs the game */
		private SlotfeverThread mSlotfeverThread;

		/** The view the game is drawn in */
		private SlotfeverView mSlotfeverView;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.main);

			mSlotfeverView = (SlotfeverView) findViewById(R.id.slotfever);
			mSlotfeverThread = mSlotfeverView.getThread();
			// The ad views must be in place before the first ad message is handled.
			mSlotfeverView.setTextView(null, (AdView) findViewById(R.id.ad));
			mSlotfeverView.setMobclixView(null, (MobclixMMABannerXLAdView) findViewById(R.id.banner_adview));

			if (savedInstanceState == null) {
				mSlotfeverThread.doStart();
			} else {
				mSlotfeverThread.restoreState(savedInstanceState);
			}
		}

		@Override
		protected void onPause() {
			super.onPause();
			mSlotfeverThread.pause();
		}

		@Override
		protected void onResume() {
			super.onResume();
			mSlotfeverThread.unpause();
		}

		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			mSlotfeverThread.saveState(outState);
		}
}
