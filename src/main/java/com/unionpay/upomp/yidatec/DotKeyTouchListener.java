package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;

import com.unionpay.upomp.yidatec.util.Util2;

/**
 * Sends the fixed code 106 on press rather than a view id. The button is looked up from util on
 * each event.
 */
public final class DotKeyTouchListener implements View.OnTouchListener
{
	private Util2 util;
	
	public DotKeyTouchListener(Util2 util)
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
			Util2.getDotButton(this.util).setBackgroundDrawable(Util2.getDrawableFor(this.util, "/res/drawable-hdpi/upomp_soft_keyboard_letter_ispressed.png"));
			Util2.vibrate(this.util);
			// Entry happens on press. Release reports the view id.
			Util2.handleKeyPress(this.util, 106);
			break;

		case MotionEvent.ACTION_MOVE:
			Util2.onEmptyEvent(this.util, (int) event.getRawX(), (int) event.getRawY());
			break;

		case MotionEvent.ACTION_UP:
			Util2.onKeyReleased(this.util, Util2.getDotButton(this.util).getId(),
							(int) event.getRawX(), (int) event.getRawY());
			break;

		default:
			break;
		}
		// Consuming all events keeps the gesture delivered here.
		return true;
	}
}
