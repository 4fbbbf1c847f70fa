/*
 * Touch handler for the dot key of the soft keyboard. It passes each stage of a gesture to the
 * shared Util2 keyboard it was constructed with.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;

import com.unionpay.upomp.yidatec.util.Util2;

/**
 * Sends the fixed code 106 on press rather than a view id. The button is looked up from keyboard on
 * each event.
 */
public final class DotKeyTouchListener implements View.OnTouchListener
{
	private Util2 keyboard;
	
	public DotKeyTouchListener(Util2 keyboard)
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
			Util2.getDotButton(this.keyboard).setBackgroundDrawable(Util2.getDrawableFor(this.keyboard, "/res/drawable-hdpi/upomp_soft_keyboard_letter_ispressed.png"));
			Util2.vibrate(this.keyboard);
			Util2.handleKeyPress(this.keyboard, 106);
			break;

		case MotionEvent.ACTION_MOVE:
			// Each move carries raw screen coordinates, cast to int.
			Util2.onKeyMoved(this.keyboard, (int) event.getRawX(), (int) event.getRawY());
			break;

		case MotionEvent.ACTION_UP:
			Util2.onKeyReleased(this.keyboard, Util2.getDotButton(this.keyboard).getId(),
							(int) event.getRawX(), (int) event.getRawY());
			break;

		default:
			break;
		}
		// Because ACTION_DOWN is consumed, this listener receives the following MOVE and UP events
		// of the gesture.
		return true;
	}
}
