/*
 * A Button that swaps its whole background among normal, focused and pressed drawables as touch,
 * key and focus events arrive, and then passes each event on to Button's own handling.
 */
package com.unionpay.upomp.yidatec.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

public class UpompButton extends Button {
	private Drawable normalDrawable, focusedDrawable, pressedDrawable;

	public UpompButton(Context context) {
		super(context);
	}

	/**
	 * Any null argument leaves that field null, so the matching state later clears the background
	 * instead of showing an image.
	 */
	public UpompButton(Context context, Drawable nd, Drawable fd, Drawable pd) {
		super(context);
		if (nd != null)
			normalDrawable = nd;
		if (fd != null)
			focusedDrawable = fd;
		if (pd != null)
			pressedDrawable = pd;

		setBackgroundDrawable(normalDrawable);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			setBackgroundDrawable(pressedDrawable);
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Any key release shows the focused drawable, not only the release of the centre key that
		// set the pressed look.
		setBackgroundDrawable(focusedDrawable);
		return super.onKeyUp(keyCode, event);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		int actionId = ev.getAction();
		switch (actionId) {
		case MotionEvent.ACTION_DOWN:
			setBackgroundDrawable(pressedDrawable);
			break;
		// Release and cancel both go back to the normal drawable, even while the button holds
		// focus; other actions, such as moves, leave the background unchanged.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundDrawable(normalDrawable);
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		if (focused) {
			setBackgroundDrawable(focusedDrawable);
		} else {
			setBackgroundDrawable(normalDrawable);
		}
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

}
