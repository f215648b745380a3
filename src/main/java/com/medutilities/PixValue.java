/*
 * Converts a length in density-independent pixels to device pixels using the system display
 * metrics, through the single constant dip.
 */
package com.medutilities;

import android.content.res.Resources;
import android.util.TypedValue;

public enum PixValue {
	dip;

	public float valueOf(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics());
	}
}
