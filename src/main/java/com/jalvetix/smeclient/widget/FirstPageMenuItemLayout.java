/*
 * A LinearLayout that only passes its context and XML attributes through, adding no behaviour of
 * its own.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FirstPageMenuItemLayout extends LinearLayout {

	public FirstPageMenuItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
