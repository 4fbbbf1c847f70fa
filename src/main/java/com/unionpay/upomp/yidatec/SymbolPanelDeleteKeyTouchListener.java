/*
 * Touch handler for the delete key on the symbol panel. A press shows the pressed delete image,
 * vibrates and sends input code 102. Moves and the release, with the button's id, are then
 * forwarded to the shared Util2 keyboard.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;

import com.unionpay.upomp.yidatec.util.Util2;

public final class SymbolPanelDeleteKeyTouchListener implements View.OnTouchListener
{
	private Util2 keyboard;
	
	public SymbolPanelDeleteKeyTouchListener(Util2 keyboard)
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
			Util2.getSymbolDeleteButton(this.keyboard).setBackgroundDrawable(Util2.getDrawableFor(this.keyboard, "/res/drawable-hdpi/upomp_soft_keyboard_del_ispressed.png"));
			Util2.vibrate(this.keyboard);
			Util2.handleKeyPress(this.keyboard, 102);
			break;

		case MotionEvent.ACTION_MOVE:
			Util2.onKeyMoved(this.keyboard, (int) event.getRawX(), (int) event.getRawY());
			break;

		case MotionEvent.ACTION_UP:
			Util2.onKeyReleased(this.keyboard, Util2.getSymbolDeleteButton(this.keyboard).getId(),
							(int) event.getRawX(), (int) event.getRawY());
			break;

		default:
			break;
		}
		// Every action is consumed, so the following events of the gesture reach this listener.
		return true;
	}
}
