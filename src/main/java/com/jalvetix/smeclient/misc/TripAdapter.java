/*
 * Shows a list of trips, drawing each row as a flight, train or hotel entry according to a
 * substring of the trip's order type. getView asks getItemViewType for the row's kind, creates or
 * reuses a row view with a holder kept in its tag, then fills the holder's views from the trip.
 * Flight and train rows share one layout and one set of child ids, so their two branches differ
 * only in the trip fields they read and the detail screen their service text opens. setOrderList
 * swaps in new data and asks the list to redraw.
 */
package com.jalvetix.smeclient.misc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.common.domain.Trip;
import com.jalvetix.smeclient.order.FlightOrderDetailActivity;
import com.jalvetix.smeclient.order.TrainOrderDetailActivity;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class TripAdapter extends BaseListAdapter<Trip> {
	private int currentType;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Trip> mOrderList;
	/**
	 * The three type codes are also the view-type values returned by getItemViewType, so they must
	 * stay within 0 to getViewTypeCount()-1; the list keeps a separate pool of recycled views for
	 * each value.
	 */
	private final int TYPE_FLIGHT = 0;
	private final int TYPE_TRAIN = 1;
	private final int TYPE_HOTEL = 2;

    public TripAdapter(Context context){
    	super(context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        // Starts empty so getCount returns 0 and the adapter can be attached before setOrderList
        // supplies data.
        mOrderList = new ArrayList<Trip>(0);
    }
    
	@Override
	public int getCount() {
		return mOrderList.size();
	}

	@Override
	public Trip getItem(int position) {
		return mOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is the id, so an id names a different trip once setOrderList replaces
		// or reorders the data.
		return position;
	}
	
    @Override  
    public int getViewTypeCount() {
        // Matches the three type codes; the list only hands getView a convertView from a row of
        // the same type, which is what keeps the holder casts below valid.
        return 3;  
    } 

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderFlight holder = null;
		ViewHolderTrain holderTrain = null;
		ViewHolderHotel holderHotel = null;
		// Captured as final so the click listener set below refers to this row's trip; because the
		// listener is set again on every bind, a recycled view never keeps an earlier row's order.
		final Trip order = mOrderList.get(position);
		int type = getItemViewType(position);
		currentType = type;
		
		if(type==TYPE_FLIGHT){
			// A new row looks up every child view once and stores the holder in the view's tag; a
			// reused row reads the holder back and skips the lookups.
			if(convertView == null){
				holder = new ViewHolderFlight();
				// Flight rows inflate the same layout as train rows; only the data filled in below
				// differs.
				convertView = mInflater.inflate(R.layout.trip_train_item2, null);
				holder.tripTypeImv = (ImageView) convertView.findViewById(R.id.main_trip_type_imv);
				holder.tripNameText = (TextView) convertView.findViewById(R.id.trip_name_text);
				holder.businessOrPersonalImage = (ImageView) convertView.findViewById(R.id.business_or_personal_image);
				holder.dateText = (TextView) convertView.findViewById(R.id.date_text);
				holder.trainNoText = (TextView) convertView.findViewById(R.id.train_no_text);
				holder.passengerNameText = (TextView) convertView.findViewById(R.id.passenger_name_text);
				holder.departTimeText = (TextView) convertView.findViewById(R.id.depart_time_text);
				holder.arriveTimeText = (TextView) convertView.findViewById(R.id.arrive_time_text);
				holder.fromStationText = (TextView) convertView.findViewById(R.id.from_station_text);
				holder.durationText = (TextView) convertView.findViewById(R.id.duration_text);
				holder.toStationText = (TextView) convertView.findViewById(R.id.to_station_text);
				holder.serviceText = (TextView) convertView.findViewById(R.id.service_text);
				holder.tripType = (ImageView) convertView.findViewById(R.id.icon_trip_type);
				holder.tripDateText = (TextView) convertView.findViewById(R.id.txt_trip_date);
				holder.tripInfoText = (TextView) convertView.findViewById(R.id.txt_trip_info);
				holder.tripDurationText = (TextView) convertView.findViewById(R.id.txt_trip_duration);
				holder.tripPassengerText = (TextView) convertView.findViewById(R.id.txt_trip_passenger);
				holder.tripMarkLayout = convertView.findViewById(R.id.layout_mark);
				holder.tripMark = (CheckBox) convertView.findViewById(R.id.cb_mark);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderFlight) convertView.getTag();
			}
			holder.tripTypeImv.setBackgroundResource(R.drawable.trip_plane);
			holder.tripNameText.setText(order.getArrCityName() + "之行");
			// Any value other than exactly "Y" shows the personal icon.
			if(order.getForBusiness().equals("Y")){
				holder.businessOrPersonalImage.setImageResource(R.drawable.business);
			}else{
				holder.businessOrPersonalImage.setImageResource(R.drawable.for_personal_icon);
			}
			Date date = order.getDepDateTime();
			// For a departure on 3 May this gives "5月3日"; the same date is formatted again below
			// for the times and the longer forms.
			String formatDate = DateFormatUtils.format(date, "M月d日", Locale.CHINA);
			holder.dateText.setText(formatDate);
			holder.trainNoText.setText(order.getVehicleCode());
			holder.passengerNameText.setText(order.getPassengerName());
			formatDate = DateFormatUtils.format(date, "HH:mm", Locale.CHINA);
			holder.departTimeText.setText(formatDate);
			Date arrDate = order.getArrDateTime();
			formatDate = DateFormatUtils.format(arrDate, "HH:mm", Locale.CHINA);
			holder.arriveTimeText.setText(formatDate);
			// Airport short name and terminal are joined with no separator.
			holder.fromStationText.setText(order.getDepAirportShortName()+order.getDepTerminal());
			String durationTime = order.getDurationTime();
			// duration comes as "hours:minutes"
			if(!TextUtils.isEmpty(durationTime)){
				// "2:35" becomes "2小时35分钟". When empty, the duration text is cleared.
				holder.durationText.setText(durationTime.split(":")[0]+"小时"+durationTime.split(":")[1]+"分钟");
			}else{
				holder.durationText.setText("");
			}
			holder.toStationText.setText(order.getArrAirportShortName()+order.getArrTerminal());
			// On tap, the flight order detail screen opens with the trip's owning order id under
			// the extra EXTRA_ORDER_ID.
			holder.serviceText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,FlightOrderDetailActivity.class);
					intent.putExtra("EXTRA_ORDER_ID",order.getBelongOrderId());
					mContext.startActivity(intent);
				}
			});
			
			holder.tripType.setImageDrawable(parent.getContext().getDrawable(R.drawable.icon_trip_flight));
			holder.tripInfoText.setText(order.getDepAirportShortName()+order.getDepTerminal()+" - "+order.getArrAirportShortName() + order.getArrTerminal() + "(" + order.getVehicleCode() + ")");
			// Two-digit month and day plus the weekday name in the Chinese locale, e.g. "05月03日"
			// followed by the weekday.
			holder.tripDateText.setText(DateFormatUtils.format(date, "MM月dd日 E", Locale.CHINA));
			// Gives e.g. "05/03 14:30 至于 05/03 16:45"; unlike the HH:mm-only times above, the date
			// is included, so an arrival on a later day shows.
			holder.tripDurationText.setText(DateFormatUtils.format(date, "MM/dd HH:mm", Locale.CHINA) + " 至于 " + DateFormatUtils.format(arrDate, "MM/dd HH:mm", Locale.CHINA));
			holder.tripPassengerText.setText(order.getPassengerName());
			// Only the first row's checkbox is ticked; the else branch must clear it, since a
			// recycled view may still carry the ticked state from row 0.
			if (position ==0)
            {
                holder.tripMark.setChecked(true);
            }
            else
            {
                holder.tripMark.setChecked(false);
            }
		}else if(type == TYPE_TRAIN){
			if(convertView == null){
				holderTrain = new ViewHolderTrain();
				convertView = mInflater.inflate(R.layout.trip_train_item2, null);
				holderTrain.tripTypeImv = (ImageView) convertView.findViewById(R.id.main_trip_type_imv);
				holderTrain.tripNameText = (TextView) convertView.findViewById(R.id.trip_name_text);
				holderTrain.businessOrPersonalImage = (ImageView) convertView.findViewById(R.id.business_or_personal_image);
				holderTrain.dateText = (TextView) convertView.findViewById(R.id.date_text);
				holderTrain.trainNoText = (TextView) convertView.findViewById(R.id.train_no_text);
				holderTrain.passengerNameText = (TextView) convertView.findViewById(R.id.passenger_name_text);
				holderTrain.departTimeText = (TextView) convertView.findViewById(R.id.depart_time_text);
				holderTrain.arriveTimeText = (TextView) convertView.findViewById(R.id.arrive_time_text);
				holderTrain.fromStationText = (TextView) convertView.findViewById(R.id.from_station_text);
				holderTrain.durationText = (TextView) convertView.findViewById(R.id.duration_text);
				holderTrain.toStationText = (TextView) convertView.findViewById(R.id.to_station_text);
				holderTrain.serviceText = (TextView) convertView.findViewById(R.id.service_text);
				holderTrain.tripType = (ImageView) convertView.findViewById(R.id.icon_trip_type);
				holderTrain.tripDateText = (TextView) convertView.findViewById(R.id.txt_trip_date);
				holderTrain.tripInfoText = (TextView) convertView.findViewById(R.id.txt_trip_info);
				holderTrain.tripDurationText = (TextView) convertView.findViewById(R.id.txt_trip_duration);
				holderTrain.tripPassengerText = (TextView) convertView.findViewById(R.id.txt_trip_passenger);
				holderTrain.tripMarkLayout = convertView.findViewById(R.id.layout_mark);
				holderTrain.tripMark = (CheckBox) convertView.findViewById(R.id.cb_mark);
				convertView.setTag(holderTrain);
			} else {
				holderTrain = (ViewHolderTrain) convertView.getTag();
			}
			// Uses the train image where flight rows use the plane image.
			holderTrain.tripTypeImv.setBackgroundResource(R.drawable.trip_train);
			holderTrain.tripNameText.setText(order.getArrStation() + "之行");
			if(order.getForBusiness().equals("Y")){
				holderTrain.businessOrPersonalImage.setImageResource(R.drawable.business);
			}else{
				holderTrain.businessOrPersonalImage.setImageResource(R.drawable.for_personal_icon);
			}
			Date date = order.getDepDateTime();
			String formatDate = DateFormatUtils.format(date, "M月d日", Locale.CHINA);
			holderTrain.dateText.setText(formatDate);
			holderTrain.trainNoText.setText(order.getTrainNum());
			holderTrain.passengerNameText.setText(order.getPassengerName());
			formatDate = DateFormatUtils.format(date, "HH:mm", Locale.CHINA);
			holderTrain.departTimeText.setText(formatDate);
			Date arrDate = order.getArrDateTime();
			formatDate = DateFormatUtils.format(arrDate, "HH:mm", Locale.CHINA);
			holderTrain.arriveTimeText.setText(formatDate);
			holderTrain.fromStationText.setText(order.getDepStation());
			String durationTime = order.getDurationTime();
			// The duration is shown only when non-empty and containing ':'; otherwise it is cleared.
			if(!TextUtils.isEmpty(durationTime) && durationTime.contains(":")){
				holderTrain.durationText.setText(durationTime.split(":")[0]+"小时"+durationTime.split(":")[1]+"分钟");
			}else{
				holderTrain.durationText.setText("");
			}
			holderTrain.toStationText.setText(order.getArrStation());
			holderTrain.serviceText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,TrainOrderDetailActivity.class);
					intent.putExtra("EXTRA_ORDER_ID",order.getBelongOrderId());
					mContext.startActivity(intent);
				}
			});

			holderTrain.tripType.setImageDrawable(parent.getContext().getDrawable(R.drawable.icon_trip_train));
			// Gives e.g. "<departure station> - <arrival station>(<train number>)".
			holderTrain.tripInfoText.setText(order.getDepStation()+" - "+order.getArrStation()+"(" + order.getTrainNum() + ")");
			holderTrain.tripDateText.setText(DateFormatUtils.format(date, "MM月dd日 E", Locale.CHINA));
			holderTrain.tripDurationText.setText(DateFormatUtils.format(date, "MM/dd HH:mm", Locale.CHINA) + " 至于 " + DateFormatUtils.format(arrDate, "MM/dd HH:mm", Locale.CHINA));
			holderTrain.tripPassengerText.setText(order.getPassengerName());
			if (position == 0)
            {
                holderTrain.tripMark.setChecked(true);
            }
            else
            {
                holderTrain.tripMark.setChecked(false);
            }
		}else if(type == TYPE_HOTEL){
			if(convertView == null){
				holderHotel = new ViewHolderHotel();
				convertView = mInflater.inflate(R.layout.trip_hotel_item, null);
				convertView.setTag(holderHotel);
			} else {
				holderHotel = (ViewHolderHotel) convertView.getTag();
			}
			
		}
		return convertView;
	}
	
	@Override  
    public int getItemViewType(int position) {  
		// The kind comes from substring tests on the order type, checked in the order FLIGHT,
		// TRAIN, HOTEL, so a value containing "FLIGHT" maps to TYPE_FLIGHT; a value matching none
		// keeps the initial 0 and is drawn as a flight row.
		Trip order = mOrderList.get(position);
		int rtnValue = 0;
		if(order.getOrderType().contains("FLIGHT"))
			rtnValue = TYPE_FLIGHT;
		else if(order.getOrderType().contains("TRAIN"))
			rtnValue = TYPE_TRAIN;
		else if(order.getOrderType().contains("HOTEL"))
			rtnValue = TYPE_HOTEL;
		return rtnValue;
    }  
	
	/**
	 * Keeps the caller's list object itself and redraws; the list must not be null, since getCount
	 * calls size on it.
	 */
	public void setOrderList(List<Trip> oderList){
		this.mOrderList = oderList;
        notifyDataSetChanged();
	}

	/**
	 * Child views of one flight row, stored in the row's tag so getView finds them without
	 * repeated lookups.
	 */
	class ViewHolderFlight {
		private ImageView tripTypeImv;
		private TextView tripNameText;
		private ImageView businessOrPersonalImage;
		private TextView dateText;
		private TextView trainNoText;
		private TextView passengerNameText;
		private TextView departTimeText;
		private TextView arriveTimeText;
		private TextView fromStationText;
		private TextView durationText;
		private TextView toStationText;
		private TextView serviceText;
		private ImageView tripType;
		private TextView tripDateText;
		private TextView tripInfoText;
		private TextView tripDurationText;
		private TextView tripPassengerText;
		private View tripMarkLayout;
		private CheckBox tripMark;
	}

	/**
	 * Same fields as ViewHolderFlight, kept for train rows.
	 */
	class ViewHolderTrain {
		private ImageView tripTypeImv;
		private TextView tripNameText;
		private ImageView businessOrPersonalImage;
		private TextView dateText;
		private TextView trainNoText;
		private TextView passengerNameText;
		private TextView departTimeText;
		private TextView arriveTimeText;
		private TextView fromStationText;
		private TextView durationText;
		private TextView toStationText;
		private TextView serviceText;
		private ImageView tripType;
		private TextView tripDateText;
		private TextView tripInfoText;
		private TextView tripDurationText;
		private TextView tripPassengerText;
		private View tripMarkLayout;
		private CheckBox tripMark;
	}

	/**
	 * Has no fields; it only marks the tag of a hotel row.
	 */
	class ViewHolderHotel {
		
	}
	
}
