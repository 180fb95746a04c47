// Stand-in for the AdMob SDK's banner view, which is not served here: a plain bar with a word.
// It never loads an ad, so isReady() is always false.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("AdMob");
		setTextColor(0xFFFFFFFF);
		setBackgroundColor(0xFF2050A0);
	}

	/** Whether an ad is loaded; none ever is here. */
	public boolean isReady() {
		return false;
	}
}
