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
	private Util2 util;
	
	public SwitchKeyTouchListener(Util2 util)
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
			Util2.getSwitchButton(this.util).setBackgroundDrawable(Util2.getDrawableFor(this.util, "/res/drawable-hdpi/upomp_soft_keyboard_okchange_ispressed.png"));
			Util2.vibrate(this.util);
			Util2.handleKeyPress(this.util, 103);
			break;

		case MotionEvent.ACTION_MOVE:
			Util2.onEmptyEvent(this.util, (int) event.getRawX(), (int) event.getRawY());
			break;

		case MotionEvent.ACTION_UP:
			Util2.onKeyReleased(this.util, Util2.getSwitchButton(this.util).getId(),
							(int) event.getRawX(), (int) event.getRawY());
			break;

		default:
			break;
		}
		// Returning true keeps MOVE and UP arriving here.
		return true;
	}
}
