// Stand-in for the Mobclix SDK's rectangle ad view, which is not served here; only its type is used.
package com.mobclix.android.sdk;

import android.content.Context;
import android.view.View;

public class MobclixIABRectangleMAdView extends View {
	public MobclixIABRectangleMAdView(Context context) {
		super(context);
	}
}
