/*
 * Touch handler for a symbol key of the soft keyboard. A press shows the pressed letter image,
 * vibrates and reports the key; moves pass on raw positions, and the release is reported to the
 * shared Util2 keyboard.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.unionpay.upomp.yidatec.util.Util2;

/**
 * Symbol key bound to one given button. The press input code and the release id are both its view
 * id.
 */
public final class SymbolRow4KeyTouchListener implements View.OnTouchListener
{
	private Util2 keyboard;
	/**
	 * Fixed at construction, so the listener always acts on this button and never on the view
	 * argument v.
	 */
	private final Button button;
	
	public SymbolRow4KeyTouchListener(Util2 keyboard, Button button)
	{
		this.keyboard = keyboard;
		this.button = button;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		int action = event.getAction();
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			this.button.setBackgroundDrawable(Util2.getDrawableFor(this.keyboard, "/res/drawable-hdpi/upomp_soft_keyboard_letter_ispressed.png"));
			Util2.vibrate(this.keyboard);
			Util2.handleKeyPress(this.keyboard, this.button.getId());
			break;

		case MotionEvent.ACTION_MOVE:
			Util2.onKeyMoved(this.keyboard, (int) event.getRawX(), (int) event.getRawY());
			break;

		case MotionEvent.ACTION_UP:
			Util2.onKeyReleased(this.keyboard, this.button.getId(),
							(int) event.getRawX(), (int) event.getRawY());
			break;

		default:
			break;
		}
		// True is returned for every action, so the rest of the gesture is delivered here.
		return true;
	}
}
