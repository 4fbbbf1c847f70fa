/*
 * Lets the user pick one or more adjacent hotel price bands in a bottom-anchored window and
 * returns their combined range. initData builds the band list from a resource array of boundaries,
 * headed by an unlimited band. addPriceRangesView renders one row per band and preselects those
 * inside the range the caller passed in. Selection state lives in each row's RangeViewItem tag,
 * and select keeps the unlimited row exclusive with the others. confirm merges the selected bands
 * through PriceRange.union, then returns start and end extras with RESULT_OK.
 */
package com.jalvetix.smeclient.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.smeclient.util.Constant;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommonBottomPopupWindow2 extends Activity implements View.OnClickListener {
	
	private String mTitle;
	private LinearLayout mRangeItemContainer;
	private List<PriceRange> mPriceRanges = new ArrayList<PriceRange>();
	private ArrayList<View> mRangeItemViews = new ArrayList<View>(0);
	/**
	 * Incoming filter bounds; equal values, including the 0 and 0 used when the extras are absent,
	 * mean no price filter.
	 */
	private int mRangeStart = 0, mRangeEnd = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_popup_windows_layout);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.getWindow().setGravity(Gravity.BOTTOM);
		initData();
		initView();
	}
	
	private void initData() {
		Intent intent = getIntent();
		mTitle = intent.getStringExtra("extra_sort_title");
		
		mRangeStart = intent.getIntExtra("select_filter_range_start", 0);
		mRangeEnd = intent.getIntExtra("select_filter_range_end", 0);
		
		// The first band is the unlimited one, 0 to HOTEL_MAX_PRICE, and findDefaultItem
		// identifies it by exactly that range.
		mPriceRanges.add(new PriceRange());
		
		int[] rangeValues = super.getResources().getIntArray(R.array.hotel_price_range);
		// The loop runs one past the array length to make n+1 bands from n boundaries. Example
		// with boundaries 150, 300 and 450: the bands are 0-150, 150-300, 300-450, and 450 to
		// HOTEL_MAX_PRICE.
		for( int i = 0, size = rangeValues.length; i <= size; ++i) {
			int start;
			int end;
			if(i == 0) {
				start = 0;
				end = rangeValues[i];
			} else if(i < size) {
				start = rangeValues[i - 1];
				end = rangeValues[i];
			} else {
				start = rangeValues[i - 1];
				end = Constant.HOTEL_MAX_PRICE;
			}
			mPriceRanges.add(new PriceRange(start, end));
		}
	}

	private void initView() {
		TextView titleText = (TextView)super.findViewById(R.id.title_text);
		titleText.setText(mTitle);
		
		View cancelText = super.findViewById(R.id.cancel_text);
		cancelText.setOnClickListener(this);
		
		View confirmText = super.findViewById(R.id.confirm_text);
		confirmText.setOnClickListener(this);
		confirmText.setVisibility(View.VISIBLE);
		
		mRangeItemContainer = (LinearLayout)super.findViewById(R.id.sort_types_layout);
		addPriceRangesView();
	}
	
	private void addPriceRangesView() {
		if(mPriceRanges.isEmpty()) {
			return ;
		}
		LayoutInflater inflater = super.getLayoutInflater();
		for (int i = 0, size = mPriceRanges.size(); i < size; ++i) {
			View itemView = inflater.inflate(R.layout.common_popup_window_item_layout, mRangeItemContainer, false);
			itemView.setOnClickListener(this);
			
			RangeViewItem viewItem = new RangeViewItem(itemView);
			itemView.setTag(viewItem);
			
			PriceRange range = mPriceRanges.get(i);
			viewItem.range = range;
			// The unlimited row is preselected only when no filter came in. A band is preselected
			// when it lies wholly inside the incoming range, so 150 to 450 marks 150-300 and
			// 300-450.
			if(i == 0) {
				viewItem.selected = (mRangeStart==mRangeEnd?true:false);
			} else {
				viewItem.selected = (range.getStart()>=mRangeStart&&range.getEnd()<=mRangeEnd?true:false);
			}
			refreshItem(viewItem);
			
			mRangeItemContainer.addView(itemView);
			View diverLineView = inflater.inflate(R.layout.common_diver_line_gray, mRangeItemContainer, false);
			mRangeItemContainer.addView(diverLineView);
			mRangeItemViews.add(itemView);
		}
		// Falls back to the unlimited row when nothing matched the incoming range, so at least one
		// row always starts selected.
		RangeViewItem viewItem = findDefaultItem();
		boolean selected = isNoItemSelected();
		if (selected) {
			viewItem.selected = true;
		}
		refreshItem(viewItem);
	}
	
	@Override
	public void onClick(View view) {
        switch(view.getId()) {
            case R.id.cancel_text:
                CommonBottomPopupWindow2.this.finish();
            break;
            case R.id.confirm_text:
                confirm();
            break;
            case R.id.popup_window_item:
                RangeViewItem viewItem = (RangeViewItem)view.getTag();
                select(viewItem);
            break;
        }
    }
	
	private void select(RangeViewItem clickItem) {
		RangeViewItem defaultItem = findDefaultItem();
		// Choosing unlimited clears every other band; tapping it again keeps it selected, since it
		// does not toggle.
		if(clickItem == defaultItem) {
			clickItem.selected = true;
			refreshItem(clickItem);
			for (View itemView : mRangeItemViews) {
				RangeViewItem itemViewItem = (RangeViewItem) itemView.getTag();
				if (itemViewItem == defaultItem) {
					continue;
				}
				itemViewItem.selected = false;
				refreshItem(itemViewItem);
			}
		} else {
			// Other bands toggle. Selecting one clears unlimited, and deselecting the last one
			// restores unlimited, so a tap never leaves the selection empty.
			clickItem.selected = !clickItem.selected;
			refreshItem(clickItem);
			if(clickItem.selected) {
				defaultItem.selected = false;
				refreshItem(defaultItem);
			} else if(isNoItemSelected()){
				defaultItem.selected = true;
				refreshItem(defaultItem);
			}
		}
	}
	
	private boolean isNoItemSelected() {
		boolean noItemSelected = true;
		for (View itemView : mRangeItemViews) {
			RangeViewItem viewItem = (RangeViewItem)itemView.getTag();
			if (viewItem.selected) {
				noItemSelected = false;
				break;
			}
		}
		return noItemSelected;
	}
	
	private RangeViewItem findDefaultItem() {
		for (View itemView : mRangeItemViews) {
            RangeViewItem viewItem = (RangeViewItem)itemView.getTag();
            if (viewItem.range.isDefault()) {
                return viewItem;
            }
        }
		return null;
	}
	
	private void refreshItem(RangeViewItem item) {
		item.rangeText.setText(item.range.description());
		// Rendering follows only the selected flag, so callers set that flag first and then
		// refresh.
		item.rangeText.setTextColor(getResources().getColor(item.selected ? R.color.popup_window_item_selected_color : R.color.default_text_color));
		item.selectedImage.setVisibility(item.selected ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 提交时检查选择的区间是否正确
	 */
	private void confirm() {
		List<PriceRange> selectedRanges = getSelectedRange();
		PriceRange priceRange = PriceRange.union(selectedRanges);
		// Null means the selected bands leave a gap, for example 0-150 and 300-450; a toast asks
		// for adjacent bands and the window stays open.
		if (priceRange == null) {
			Toast.makeText(getApplicationContext(), "请选择相邻的价格区间", Toast.LENGTH_SHORT).show();
			return ;
		}
		
		Intent intent = new Intent();
        int start = priceRange.getStart();
        int end = priceRange.getEnd();
        // Extras are sent only for a real filter. Unlimited alone gives 0 to HOTEL_MAX_PRICE from
        // a single band and sends none, so the caller's defaults apply. Selecting every band gives
        // the same bounds but from more than one band, so those extras are sent.
        if (start != 0 || end != Constant.HOTEL_MAX_PRICE || getSelectedRange().size() > 1) {
            intent.putExtra("select_filter_range_start", start);
            intent.putExtra("select_filter_range_end", end);
        }
        setResult(Activity.RESULT_OK, intent);
		CommonBottomPopupWindow2.this.finish();
	}

	/**
	 * Builds a fresh list in row order on each call, so the sorting inside union does not reorder
	 * the rows.
	 */
	private List<PriceRange> getSelectedRange() {
		List<PriceRange> selectedRanges = new ArrayList<PriceRange>();
		for (View itemView : mRangeItemViews) {
			RangeViewItem viewItem = (RangeViewItem)itemView.getTag();
			if(viewItem.selected) {
				selectedRanges.add(viewItem.range);
			}
		}
		return selectedRanges;
	}
	
	static class PriceRange implements Comparable<PriceRange> {
	    
	    /**
	     * Adjacent bands share a boundary value, which is what checkUnion tests.
	     */
	    private int rangeStart, rangeEnd;
	    
	    public PriceRange() {
	        this(0, Constant.HOTEL_MAX_PRICE);
	    }
	    
	    public PriceRange(int start, int end) {
	        this.rangeStart = start;
	        this.rangeEnd = end;
	    }
	    
	    public int getStart() {
	        return this.rangeStart;
	    }
	    
	    public int getEnd() {
	        return rangeEnd;
	    }
	    
	    private boolean isDefault() {
	        return getStart() == 0 && getEnd() == Constant.HOTEL_MAX_PRICE;
	    }
	    
	    public String description() {
	        int start = getStart();
	        int end = getEnd();
	        if (start == 0) {
                if (end == Constant.HOTEL_MAX_PRICE) {
                    return "不限";
                }
                // Examples: 0 to 150 reads "150以下", 450 to the maximum reads "450以上", and 150 to
                // 300 reads "150-300".
                return String.format("%1$d以下", end);
            } else {
                if (end == Constant.HOTEL_MAX_PRICE) {
                    return String.format("%1$d以上", start);
                }
                return String.format("%1$d-%2$d", start, end);
            }
	    }
	    
	    @Override
	    public String toString() {
	        return rangeStart + "," + rangeEnd;
	    }

	    /**
	     * 将不同的范围价格合并为一个范围
	     */
        public static PriceRange union(List<PriceRange> selectedRanges) {
            if (checkUnion(selectedRanges)) {
                // checkUnion has already sorted the list by start, so the merged range runs from
                // the first band's start to the last band's end; 150-300 with 300-450 gives 150 to
                // 450.
                return new PriceRange(selectedRanges.get(0).getStart(), selectedRanges.get(selectedRanges.size() - 1).getEnd());
            }
            return null;
        }

        /**
         * 检测各个价格区间的相邻性，是否可合并
         */
        private static boolean checkUnion(List<PriceRange> selectedRanges) {
            // An empty selection cannot be merged, so union returns null.
            if (selectedRanges.isEmpty()) {
                return false;
            }
            // Sorts the caller's list in place, by start only.
            Collections.sort(selectedRanges);
            for (int i = 1, size = selectedRanges.size(); i < size; ++i) {
                PriceRange preRange = selectedRanges.get(i - 1);
                PriceRange afterRange = selectedRanges.get(i);
                if (preRange.getEnd() != afterRange.getStart()) {
                    return false;
                }
            }
            return true;
        }
        
        @Override
        public int compareTo(PriceRange another) {
            return this.getStart() - another.getStart();
        }
	}
	private static class RangeViewItem {
        /**
         * Per-row state, kept as the row view's tag; selected alone decides whether the band is
         * chosen.
         */
        PriceRange range;
        TextView rangeText;
        ImageView selectedImage;
        boolean selected;
        
        public RangeViewItem(View itemView) {
            rangeText = (TextView) itemView.findViewById(R.id.type_text);
            selectedImage = (ImageView) itemView.findViewById(R.id.type_selected_image);
        }
    }
}
