/*
 * Touch handler for the comma key of the soft keyboard. It forwards each stage of a gesture to the
 * shared Util2 keyboard passed to the constructor.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;

import com.unionpay.upomp.yidatec.util.Util2;

/**
 * Sends the fixed code 104 on press rather than a view id. The button is fetched from keyboard on
 * each event.
 */
public final class CommaKeyTouchListener implements View.OnTouchListener
{
	private Util2 keyboard;
	
	public CommaKeyTouchListener(Util2 keyboard)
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
			Util2.getCommaButton(this.keyboard).setBackgroundDrawable(Util2.getDrawableFor(this.keyboard, "/res/drawable-hdpi/upomp_soft_keyboard_letter_ispressed.png"));
			Util2.vibrate(this.keyboard);
			Util2.handleKeyPress(this.keyboard, 104);
			break;

		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates are truncated to int before they are passed on.
			Util2.onKeyMoved(this.keyboard, (int) event.getRawX(), (int) event.getRawY());
			break;
		case MotionEvent.ACTION_UP:
			Util2.onKeyReleased(this.keyboard, Util2.getCommaButton(this.keyboard).getId(),
							(int) event.getRawX(), (int) event.getRawY());
			break;

		default:
			break;
		}
		// Returning true for ACTION_DOWN makes Android deliver the later MOVE and UP events of the
		// same gesture to this listener.
		return true;
	}
}
