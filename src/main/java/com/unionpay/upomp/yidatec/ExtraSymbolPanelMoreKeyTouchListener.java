package com.unionpay.upomp.yidatec;

import android.view.MotionEvent;
import android.view.View;

import com.unionpay.upomp.yidatec.util.Util2;

public final class ExtraSymbolPanelMoreKeyTouchListener implements View.OnTouchListener
{
	private Util2 util;
	
	public ExtraSymbolPanelMoreKeyTouchListener(Util2 util)
	{
		this.util = util;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		int action = event.getAction();
		switch (action)
		{
		// The MORE key sends no input code on press. Only the release call carries its id.
		case MotionEvent.ACTION_DOWN:
			Util2.getMoreButton2(this.util).setBackgroundDrawable(Util2.getDrawableFor(this.util, "/res/drawable-hdpi/upomp_soft_keyboard_okchange_ispressed.png"));
			Util2.vibrate(this.util);
			break;

		case MotionEvent.ACTION_MOVE:
			Util2.onEmptyEvent(this.util, (int) event.getRawX(), (int) event.getRawY());
			break;

		case MotionEvent.ACTION_UP:
			Util2.onKeyReleased(this.util, Util2.getMoreButton2(this.util).getId(),
							(int) event.getRawX(), (int) event.getRawY());
			break;

		default:
			break;
		}
		// Every event is consumed, including unhandled actions, so the whole gesture reaches this
		// listener.
		return true;
	}
}
