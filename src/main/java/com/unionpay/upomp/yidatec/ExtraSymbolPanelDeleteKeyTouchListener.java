/*
 * Touch handler for the delete key on the extra symbol panel. A press shows the pressed delete
 * image, vibrates and sends input code 110. Moves and the release are forwarded to the shared
 * Util2 keyboard.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;

import com.unionpay.upomp.yidatec.util.Util2;

public final class ExtraSymbolPanelDeleteKeyTouchListener implements View.OnTouchListener
{
	private Util2 keyboard;
	
	public ExtraSymbolPanelDeleteKeyTouchListener(Util2 keyboard)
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
			Util2.getExtraSymbolDeleteButton(this.keyboard).setBackgroundDrawable(Util2.getDrawableFor(this.keyboard, "/res/drawable-hdpi/upomp_soft_keyboard_del_ispressed.png"));
			Util2.vibrate(this.keyboard);
			Util2.handleKeyPress(this.keyboard, 110);
			break;

		case MotionEvent.ACTION_MOVE:
			Util2.onKeyMoved(this.keyboard, (int) event.getRawX(), (int) event.getRawY());
			break;

		case MotionEvent.ACTION_UP:
			Util2.onKeyReleased(this.keyboard, Util2.getExtraSymbolDeleteButton(this.keyboard).getId(),
							(int) event.getRawX(), (int) event.getRawY());
			break;

		default:
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this listener.
		return true;
	}
}
