/*
 * Feeds domestic flights to a list view and reuses recycled rows. A row is inflated once, with a
 * FlightListItemHolder stored in its tag. Later calls skip the inflate and only rebind that holder
 * to the item at the position.
 */
package com.jalvetix.smeclient.flight;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.smeclient.common.entity.Flight;
import com.lymobility.shanglv.R;

/**
 * 国内航班列表，一行由 FlightListItemHolder 绑定
 */
public class FlightListAdapter extends BaseListAdapter<Flight> {

	private final Activity mActivity;

	public FlightListAdapter(Activity activity) {
		super(activity);
		mActivity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only brand-new views are inflated. Passing the parent with attach false still applies
		// the row's layout params.
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.flight_list_item_new, parent, false);
			convertView.setTag(new FlightListItemHolder(convertView));
		}
		((FlightListItemHolder) convertView.getTag()).bind(getItem(position));
		return convertView;
	}
}
