/*
 * Touch handler for one symbol key whose button is passed in. That button's view id is the input
 * code on press and the key id on release, and moves go to the shared Util2 keyboard.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.unionpay.upomp.yidatec.util.Util2;

public final class SymbolRow2KeyTouchListener implements View.OnTouchListener
{
	private Util2 keyboard;
	/**
	 * The button is held directly, unlike the panel keys, which fetch their button from the
	 * keyboard on every event.
	 */
	private final Button button;
	
	public SymbolRow2KeyTouchListener(Util2 keyboard, Button button)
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
		return true;
	}
}
