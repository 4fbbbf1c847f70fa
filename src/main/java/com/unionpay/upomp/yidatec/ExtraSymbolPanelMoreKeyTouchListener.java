/*
 * Touch handler for the MORE key of the extra symbol panel, bound to the button that
 * getMoreButton2 returns. A press shows the pressed image and vibrates. Moves and the release go
 * to the shared Util2 keyboard.
 */
package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;

import com.unionpay.upomp.yidatec.util.Util2;

public final class ExtraSymbolPanelMoreKeyTouchListener implements View.OnTouchListener
{
	private Util2 keyboard;
	
	public ExtraSymbolPanelMoreKeyTouchListener(Util2 keyboard)
	{
		this.keyboard = keyboard;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		int action = event.getAction();
		switch (action)
		{
		// The MORE key sends no input code on press. Only the release call carries its id.
		case MotionEvent.ACTION_DOWN:
			Util2.getMoreButton2(this.keyboard).setBackgroundDrawable(Util2.getDrawableFor(this.keyboard, "/res/drawable-hdpi/upomp_soft_keyboard_okchange_ispressed.png"));
			Util2.vibrate(this.keyboard);
			break;

		case MotionEvent.ACTION_MOVE:
			Util2.onKeyMoved(this.keyboard, (int) event.getRawX(), (int) event.getRawY());
			break;

		case MotionEvent.ACTION_UP:
			// The button is fetched again at release, so its current id is the one reported.
			Util2.onKeyReleased(this.keyboard, Util2.getMoreButton2(this.keyboard).getId(),
							(int) event.getRawX(), (int) event.getRawY());
			break;

		default:
			break;
		}
		return true;
	}
}
