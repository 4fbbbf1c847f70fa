/*
 * Shows order tags in a non-scrolling list in one of two modes: setData shows editable tags that
 * have selectable values, each row opening a single-choice dialog, and setEndorseData shows
 * read-only name and type rows. A chosen value is kept both on the tag through setSelectedTag and
 * in the selection map keyed by that tag; setSelection and the dialog listener each update both.
 * Callers read the choices back through getSelection and isSelected.
 */
package com.jalvetix.smeclient.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.flight.sme.domain.OrderSmeTag;
import com.jalvetix.smeclient.util.DialogUtils;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderTagListView extends NoScrollableListView {
	private Activity context;
	private OrderTagListAdapter adapter;
	private SelectedOrderTagListAdapter selectedAdapter;
	/**
	 * Maps each tag to the value chosen for it; choosing again for the same tag replaces the
	 * earlier entry.
	 */
	private final Map<OrderTag, OrderTag> selection = new HashMap<OrderTag, OrderTag>();

	public OrderTagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast fails unless the view is inflated with an Activity, whose layout inflater both
		// adapters use.
		this.context = (Activity) context;
		adapter = new OrderTagListAdapter(this.context);
		selectedAdapter = new SelectedOrderTagListAdapter(context);
	}

	public void setData(List<OrderTag> orderTags) {
		adapter.setData(orderTags);
		// setAdapter registers its observer on this adapter, so later notifyDataSetChanged calls
		// rebuild the rows.
		setAdapter(adapter);
	}

	public void setEndorseData(List<OrderSmeTag> orderTags) {
		selectedAdapter.setData(orderTags);
		setAdapter(selectedAdapter);
	}

	/**
	 * Notifying the adapter rebuilds the rows, which then read the value's name through
	 * getSelectedTag; this only redraws when the editable adapter is the one set.
	 */
	public void setSelection(OrderTag standard, OrderTag value) {
		selection.put(standard, value);
		standard.setSelectedTag(value);
		adapter.notifyDataSetChanged();
	}

	public Collection<OrderTag> getSelection() {
		// Returns the map's live values view, so it reflects later selections rather than a
		// snapshot.
		return selection.values();
	}

	public boolean isSelected(OrderTag standard) {
		// False both for a tag never chosen and for a tag mapped to null.
		return (selection.get(standard) != null);
	}
	
	class SelectedOrderTagListAdapter extends BaseListAdapter<OrderSmeTag>{
		public SelectedOrderTagListAdapter(Context context) {
            super(context);
        }
		
		@Override
		public void setData(List<? extends OrderSmeTag> data) {
			// Keeps only tags with both a name and a type name, so every row has both texts; 4
			// tags with one missing a type name give 3 rows.
			this.data.clear();
			for (OrderSmeTag tag : data) {
				if ((tag.getName() != null) && (tag.getTypeName() != null)) {
	                this.data.add(tag);
                }
            }
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = OrderTagListView.this.context.getLayoutInflater().inflate(R.layout.endorse_order_tag_list_item, null);
			}
			OrderSmeTag menuItem = getItem(position);
			TextView tvOrderTagName = (TextView) convertView.findViewById(R.id.order_tag_name);
			TextView tvOrderTagType = (TextView) convertView.findViewById(R.id.order_tag_type);
			tvOrderTagName.setText(menuItem.getName());
			tvOrderTagType.setText(menuItem.getTypeName());
			
			View line = convertView.findViewById(R.id.divider);
			// Hides the divider under the last row only, and sets it visible otherwise because a
			// reused view may have had it hidden.
			if (position == (getCount() - 1)) {
				line.setVisibility(View.INVISIBLE);
			} else{
				line.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}
	
	public class OrderTagListAdapter extends BaseListAdapter<OrderTag> {

		private Activity mContext;
		
		public OrderTagListAdapter(Context context) {
			super(context);
			mContext = (Activity) context;
		}

		@Override
		public void setData(List<? extends OrderTag> data) {
			// Keeps only tags with at least one selectable value, so every row's dialog has
			// options to offer.
			this.data.clear();
			for (OrderTag TypeStandard : data) {
				if (TypeStandard.getSelectableValues() != null && TypeStandard.getSelectableValues().size() > 0) {
					this.data.add(TypeStandard);
                }
            }
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = OrderTagListView.this.context.getLayoutInflater().inflate(R.layout.common_order_tag_list_item, null);
				TextView layoutName = (TextView) convertView.findViewById(R.id.order_tag_Name);
				// Saves the layout's original text and colors on the TextView once per inflated
				// view, so rows without a selection can restore them.
				layoutName.setTag(new Object[] {layoutName.getText(), layoutName.getTextColors()});
			}
			OrderTag orderTypeStandard = getItem(position);
			TextView orderType = (TextView) convertView.findViewById(R.id.order_tag_type);
			TextView orderName = (TextView) convertView.findViewById(R.id.order_tag_Name);
			orderType.setText(orderTypeStandard.getName());
			if (orderTypeStandard.getSelectedTag() != null) {
				orderName.setText(orderTypeStandard.getSelectedTag().getName());
			} else {
				// With no selected tag the layout's placeholder text and color return, undoing a
				// name or blue color set on this view by an earlier selection.
				Object[] layoutDefaults = (Object[]) orderName.getTag();
				orderName.setText((CharSequence) layoutDefaults[0]);
				orderName.setTextColor((ColorStateList) layoutDefaults[1]);
			}
			convertView.findViewById(R.id.tag_layout).setOnClickListener(new ChooseTagListener(orderTypeStandard, orderName));
			
			View line = convertView.findViewById(R.id.divider);
			if (position != (getCount() - 1)) {
				line.setVisibility(View.VISIBLE);
			} else {
				line.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		public Activity getContext() {
	        return mContext;
        }

	}
	
	
	/**
	 * Binds one editable row: a click lists the names of the tag's selectable values in a
	 * single-choice dialog and applies the one picked.
	 */
	private class ChooseTagListener implements View.OnClickListener{
		private TextView displayText;
		private OrderTag orderTag;

		private ChooseTagListener(OrderTag orderTag, TextView displayText) {
			this.orderTag = orderTag;
			this.displayText = displayText;
		}

		@Override
		public void onClick(View v) {
			final List<Object> displayList = new ArrayList<Object>();
			final List<OrderTag> selectableOrderTags = orderTag.getSelectableValues();
			for (OrderTag orderTag : selectableOrderTags) {
				displayList.add(orderTag.getName());
			}
			String[] tagNames = new String[displayList.size()];
			displayList.toArray(tagNames);
			DialogUtils.showSingleChoiceDialog(context, "", tagNames,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Dialog positions follow the selectableOrderTags order; the
							// do-while(false) lets an out-of-range index break out, leaving the
							// dialog open and nothing changed.
							do {
								if ((which < 0) || (which >= displayList.size())) {
									break;
								}
								OrderTag selectedTag = selectableOrderTags.get(which);
								// Updates the tag, the map and the row's text directly instead of
								// notifying the adapter, so the rows are not rebuilt here.
								orderTag.setSelectedTag(selectedTag);
								selection.put(orderTag, selectedTag);
								displayText.setText(selectedTag.getName());
								displayText.setTextColor(context.getResources().getColor(R.color.header_blue_color));
								dialog.dismiss();
							} while (false);
						}
					}, 0).show();
		}
	}

}
