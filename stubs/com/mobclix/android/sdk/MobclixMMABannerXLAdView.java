// Stand-in for the Mobclix SDK's banner view, which is not served here: a plain bar with a word.
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MobclixMMABannerXLAdView extends TextView {
	public MobclixMMABannerXLAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Mobclix");
		setTextColor(0xFF000000);
		setBackgroundColor(0xFFE0A020);
	}

	/** Asks for an ad; there is no ad server here, so the bar stays as it is. */
	public void getAd() {
	}
}
