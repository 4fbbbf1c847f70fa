/*
 * Touch handler for the MORE key of the symbol panel, bound to getMoreButton1. Unlike the delete
 * and switch keys, it sends no input code on press; it only shows the pressed image and vibrates.
 * Its view id is reported on release.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;

import com.unionpay.upomp.yidatec.util.Util2;

public final class SymbolPanelMoreKeyTouchListener implements View.OnTouchListener
{
	private Util2 keyboard;
	
	public SymbolPanelMoreKeyTouchListener(Util2 keyboard)
	{
		this.keyboard = keyboard;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		int action = event.getAction();
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			Util2.getMoreButton1(this.keyboard).setBackgroundDrawable(Util2.getDrawableFor(this.keyboard, "/res/drawable-hdpi/upomp_soft_keyboard_okchange_ispressed.png"));
			Util2.vibrate(this.keyboard);
			break;

		case MotionEvent.ACTION_MOVE:
			Util2.onKeyMoved(this.keyboard, (int) event.getRawX(), (int) event.getRawY());
			break;

		case MotionEvent.ACTION_UP:
			Util2.onKeyReleased(this.keyboard, Util2.getMoreButton1(this.keyboard).getId(),
							(int) event.getRawX(), (int) event.getRawY());
			break;

		default:
			break;
		}
		// Returning true keeps the later events of the gesture coming here.
		return true;
	}
}
