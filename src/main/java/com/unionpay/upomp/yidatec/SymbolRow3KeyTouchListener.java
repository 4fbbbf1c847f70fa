/*
 * Handles touches on a single symbol key of the soft keyboard. A press shows the pressed letter
 * image and vibrates, and the press, moves and release are all forwarded to the shared Util2
 * keyboard.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.unionpay.upomp.yidatec.util.Util2;

/**
 * Symbol key for the button passed in. Its view id serves as both the press input code and the
 * release key id.
 */
public final class SymbolRow3KeyTouchListener implements View.OnTouchListener
{
	private Util2 keyboard;
	private final Button button;
	
	public SymbolRow3KeyTouchListener(Util2 keyboard, Button button)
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
			button.setBackgroundDrawable(Util2.getDrawableFor(this.keyboard, "/res/drawable-hdpi/upomp_soft_keyboard_letter_ispressed.png"));
			Util2.vibrate(this.keyboard);
			Util2.handleKeyPress(this.keyboard, button.getId());
			break;
		
		case MotionEvent.ACTION_MOVE:
			// Each move forwards raw screen coordinates, truncated to int.
			Util2.onKeyMoved(this.keyboard, (int) event.getRawX(), (int) event.getRawY());
			break;

		case MotionEvent.ACTION_UP:
			Util2.onKeyReleased(this.keyboard, button.getId(),
					(int) event.getRawX(), (int) event.getRawY());
			break;

		default:
			break;
		}
		// Consuming all events keeps this gesture's later MOVE and UP events arriving here.
		return true;
	}
}
