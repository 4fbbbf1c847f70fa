/*
 * Compound view that inflates a fixed layout and shows a poundage string, passed to setPoundage,
 * in its text view.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lymobility.shanglv.R;

public class TieHangPoundageView extends LinearLayout implements View.OnClickListener {

	private TextView mPoundageTextView;
	
	public TieHangPoundageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated without a parent and added as this layout's only child, after which
		// findViewById can reach its text view.
		addView(inflate(context, 
				R.layout.tiehang_poundage_layout, null));
		mPoundageTextView = (TextView) findViewById(R.id.poundage_text_view);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	public void setPoundage(String poundage) {
		mPoundageTextView.setText(poundage);
	}

}
