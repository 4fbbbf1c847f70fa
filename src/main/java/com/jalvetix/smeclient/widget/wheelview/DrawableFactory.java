/*
 * Maps a wheel skin to the drawable that paints the wheel background, passing the size, style and
 * margins through.
 */
package com.jalvetix.smeclient.widget.wheelview;

import android.graphics.drawable.Drawable;

public class DrawableFactory {

	public static Drawable createDrawable(WheelView.Skin skin, int width, int height, WheelView.WheelViewStyle style, int line_margin, int bg_margin) {
		if (skin.equals(WheelView.Skin.Common)) {
			return new CommonDrawable(width, height, style, line_margin, bg_margin);
		} else if (skin.equals(WheelView.Skin.Holo)) {
			return new HoloDrawable(width, height, style, line_margin, bg_margin);
		}
		// Any other skin ends up here, and the two margins are dropped.
		return new WheelDrawable(width, height, style);
	}
}
