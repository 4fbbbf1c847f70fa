/*
 * An image view that acts as a radio button: it shows one of two drawables loaded through
 * ValidationUtils to match its checked flag. Code sets the flag through setCheck or
 * setBackgroundFromCheck, and a finger lifting checks the view and reports to an optional
 * CheckChangeListener.
 */
package com.unionpay.upomp.yidatec.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.unionpay.upomp.yidatec.CheckChangeListener;
import com.unionpay.upomp.yidatec.ValidationUtils;

public class UpompRadioButton extends ImageView {
	private Drawable checkedDrawable,uncheckedDrawable;
	private CheckChangeListener changeListener;
	
	private boolean checked = false;
	
	public UpompRadioButton(Context context) {
		super(context);
		this.checkedDrawable = ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_select_dx_on.png");
		this.uncheckedDrawable = ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_select_dx.png");
		setBackgroundDrawable(uncheckedDrawable);
		setClickable(true);
	}


	/**
	 * Sets the flag and image without calling the listener; setBackgroundFromCheck has the same
	 * body.
	 */
	public void setCheck(boolean check) {
		this.checked = check;
		if (this.checked) {
			setBackgroundDrawable(checkedDrawable);
		} else {
			setBackgroundDrawable(uncheckedDrawable);
		}
	}
	
	public void setOnChangeCheckListener(CheckChangeListener listener){
		this.changeListener = listener;
	}
	
	public void setBackgroundFromCheck(boolean check){
		this.checked = check;
		if (this.checked) {
			setBackgroundDrawable(checkedDrawable);
		} else {
			setBackgroundDrawable(uncheckedDrawable);
		}
	}
	
	/**
	 * Example: an unchecked view that is tapped becomes checked and the listener gets true; a
	 * second tap keeps it checked and the listener gets true again.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// a tap only checks the button; it never unchecks it
			if(!this.checked){
				this.checked = !this.checked;
				if(this.checked){
					setBackgroundDrawable(checkedDrawable);
				}else{
					setBackgroundDrawable(uncheckedDrawable);
				}
			}
			// The listener runs on every release, whether or not the state changed.
			if(this.changeListener!=null)
				this.changeListener.onCheckChanged(checked);
			break;

		default:
			break;
		}
		// Passing the event on keeps the click handling that setClickable(true) in the constructor
		// turns on.
		return super.onTouchEvent(event);
	}
}
