package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;

import com.unionpay.upomp.yidatec.util.Util2;

/**
 * Sends the fixed code 104 on press rather than a view id. The button is fetched from util on each
 * event.
 */
public final class CommaKeyTouchListener implements View.OnTouchListener
{
	private Util2 util;
	
	public CommaKeyTouchListener(Util2 util)
	{
		this.util = util;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		int action = event.getAction();
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			Util2.getCommaButton(this.util).setBackgroundDrawable(Util2.getDrawableFor(this.util, "/res/drawable-hdpi/upomp_soft_keyboard_letter_ispressed.png"));
			Util2.vibrate(this.util);
			// The code is sent on press. Release reports the button's view id instead.
			Util2.handleKeyPress(this.util, 104);
			break;

		case MotionEvent.ACTION_MOVE:
			Util2.onEmptyEvent(this.util, (int) event.getRawX(), (int) event.getRawY());
			break;
		case MotionEvent.ACTION_UP:
			Util2.onKeyReleased(this.util, Util2.getCommaButton(this.util).getId(),
							(int) event.getRawX(), (int) event.getRawY());
			break;

		default:
			break;
		}
		// Returning true keeps MOVE and UP flowing to this listener.
		return true;
	}
}
