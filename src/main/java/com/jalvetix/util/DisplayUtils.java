/*
 * Converts dp and sp to whole pixels with the screen's density, rounding half up for positive
 * sizes.
 */
package com.jalvetix.util;

import android.content.Context;

/**
 * dp and sp to pixels.
 */
public class DisplayUtils {

	public static int dp2pix(Context context, float dp) {
		// Adding 0.5 before the cast rounds: 3 dp at density 1.5 gives 4.5 + 0.5, so 5 pixels.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2pix(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
