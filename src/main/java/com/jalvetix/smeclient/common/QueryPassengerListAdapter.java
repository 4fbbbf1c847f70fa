/*
 * Adapter for the passenger search list, holding the list setData receives without copying it and
 * showing each passenger's name, a certificate type label and a certificate number or birthday.
 * clear sets the list to null, after which getCount returns 0.
 */
package com.jalvetix.smeclient.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.util.List;

public class QueryPassengerListAdapter extends BaseAdapter {
	
	private List<Passenger> mPassengers;
	private LayoutInflater mInflater;
	
	public QueryPassengerListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}
	
	public void setData(List<Passenger> passengers) {
		mPassengers = passengers;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mPassengers != null) ? mPassengers.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (mPassengers != null) ? mPassengers.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.query_passenger_list_item, null);
		} else {
			view = convertView;
		}
		Passenger passenger = (Passenger) getItem(position);
		TextView passengerName = (TextView) view.findViewById(R.id.passenger_name);
		passengerName.setText(passenger.name);
		TextView passengerIdTypeName = (TextView) view.findViewById(R.id.passenger_id_type_name);
		// IDENTITY_CARD, PASSPORT and OTHERS map to string resources; any other type, NONE
		// included, is labelled 生日.
		if ("IDENTITY_CARD".equals(passenger.certificateType)) {
			passengerIdTypeName.setText(R.string.identity_card);
		} else if ("PASSPORT".equals(passenger.certificateType)) {
			passengerIdTypeName.setText(R.string.passport);
		} else if ("OTHERS".equals(passenger.certificateType)) {
			passengerIdTypeName.setText(R.string.identity_other);
		} else {
			passengerIdTypeName.setText("生日");
		}

		TextView passengerIdNo = (TextView) view.findViewById(R.id.passenger_id_no);
		// Identity card numbers go through privacyProctectIdNo, every other type's code through
		// privacyProctectOtherCode.
		if ("IDENTITY_CARD".equals(passenger.certificateType)) {
			passengerIdNo.setText(Util.privacyProctectIdNo(passenger.certificateCode));
		} else {
			passengerIdNo.setText(Util.privacyProctectOtherCode(passenger.certificateCode));
		}
		// For NONE the birthday overwrites the code text set just above, matching the 生日 label.
		if ("NONE".equals(passenger.certificateType)) {
			Logger.e("getContentView() -- passenger.birthday is " + passenger.birthday);
			passengerIdNo.setText(passenger.birthday);
		}
		return view;
	}
	
	/**
	 * setData already notifies, so observers get two change notifications.
	 */
	public void clear() {
		setData(null);
		notifyDataSetChanged();
	}

}
