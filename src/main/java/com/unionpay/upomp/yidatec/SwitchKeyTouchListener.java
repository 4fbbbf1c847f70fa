/*
 * Touch handler for the keyboard's switch key. A press swaps in the pressed image and vibrates,
 * and each stage of the gesture is passed to the shared Util2 keyboard given to the constructor.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;

import com.unionpay.upomp.yidatec.util.Util2;

/**
 * Unlike the MORE keys, this switch key also sends input code 103 on press, then reports its view
 * id on release.
 */
public final class SwitchKeyTouchListener implements View.OnTouchListener
{
	private Util2 keyboard;
	
	public SwitchKeyTouchListener(Util2 keyboard)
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
			Util2.getSwitchButton(this.keyboard).setBackgroundDrawable(Util2.getDrawableFor(this.keyboard, "/res/drawable-hdpi/upomp_soft_keyboard_okchange_ispressed.png"));
			Util2.vibrate(this.keyboard);
			Util2.handleKeyPress(this.keyboard, 103);
			break;

		case MotionEvent.ACTION_MOVE:
			// getRawX and getRawY are screen coordinates, cast to int.
			Util2.onKeyMoved(this.keyboard, (int) event.getRawX(), (int) event.getRawY());
			break;

		case MotionEvent.ACTION_UP:
			Util2.onKeyReleased(this.keyboard, Util2.getSwitchButton(this.keyboard).getId(),
							(int) event.getRawX(), (int) event.getRawY());
			break;

		default:
			break;
		}
		// Returning true consumes the event, so Android keeps routing this gesture's later events
		// here.
		return true;
	}
}
