/*
 * Feeds international flight results to a list view and reuses recycled rows. A row is inflated
 * once, with an InterFlightListItemHolder kept in its tag. Each later getView only rebinds that
 * holder to the item at the requested position.
 */
package com.jalvetix.smeclient.flight;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.lymobility.shanglv.R;

/**
 * 国际航班列表，一行由 InterFlightListItemHolder 绑定
 */
public class InterFlightListAdapter extends BaseListAdapter<FlightDataEntity> {

	private final Activity mActivity;

	public InterFlightListAdapter(Activity activity) {
		super(activity);
		mActivity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views already carry a holder. The parent is passed with attach false, so the
		// row gets its layout params without being added twice.
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.inter_flight_list_item, parent, false);
			convertView.setTag(new InterFlightListItemHolder(convertView));
		}
		((InterFlightListItemHolder) convertView.getTag()).bind(getItem(position));
		return convertView;
	}
}
