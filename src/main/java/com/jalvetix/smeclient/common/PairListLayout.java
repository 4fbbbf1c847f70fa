/*
 * Shows name/value pairs as a grid of three per row, inflating one row layout for every three
 * pairs and filling its children in order. Each setPairs call replaces all rows; a null or empty
 * list leaves the layout empty.
 */
package com.jalvetix.smeclient.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.common.domain.Pair;
import com.jalvetix.util.DisplayUtils;
import com.lymobility.shanglv.R;

import java.util.List;

public class PairListLayout extends LinearLayout {

	private Context mContext;
	public PairListLayout(Context context) {
	    super(context);
	    this.mContext = context;
		setOrientation(LinearLayout.VERTICAL);
	}
	public PairListLayout(Context context, AttributeSet attrs) {
	    super(context, attrs); 
	    this.mContext = context;
	    setOrientation(LinearLayout.VERTICAL);
    }
	
	public void setPairs(List<Pair> pairs) {
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		removeAllViews();
		if (pairs == null || pairs.isEmpty()) {
			return;
		}
		int size = pairs.size();
		int column = 3;
		// Row count is the ceiling of size over three: 7 pairs give 7/3 = 2 with remainder 1, so 3
		// rows, the last holding only index 6 while its other two slots keep the layout's own
		// content.
		int row = size / column;
		if (size % column != 0) {
			row++;
		}
		for (int i = 0; i < row; i++) {
			LinearLayout rowLayout = (LinearLayout)inflater.inflate(R.layout.common_pair_list_layout_item, null);
			for (int j = 0; j < column; j++) {
				int index = i * column + j;
				if (index >= size) {
					break;
				}
				// The row layout's j-th child must be a RelativeLayout holding the name TextView
				// at index 0 and the value TextView at index 1.
				RelativeLayout relativeLayout = (RelativeLayout) rowLayout.getChildAt(j);
				TextView name = (TextView) relativeLayout.getChildAt(0);
				name.setText((pairs.get(index)).getName());
				TextView value = (TextView) relativeLayout.getChildAt(1);
				String text = pairs.get(index).getValue();
				// A value equal to 无 gets the gray color, any other value the red one.
				if ("无".equals(text)) {
					value.setTextColor(getContext().getResources().getColor(R.color.gray_text_color));
				} else {
					value.setTextColor(getContext().getResources().getColor(R.color.first_red_text_color));
				}
				value.setText(text);
			}
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// A 1dp top margin, converted to pixels, separates rows.
			lp.setMargins(0, DisplayUtils.dp2pix(getContext(), 1.0F), 0, 0);
			addView(rowLayout, lp);
		}
		invalidate();
	}
	
}
