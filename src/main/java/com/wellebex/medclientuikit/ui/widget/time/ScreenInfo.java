/*
 * Reports the screen height in pixels from the activity's display metrics.
 */
package com.wellebex.medclientuikit.ui.widget.time;

import android.app.Activity;

public class ScreenInfo {
	private final Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	public int getHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
