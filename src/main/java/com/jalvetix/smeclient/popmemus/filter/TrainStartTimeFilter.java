/*
 * Accepts a schedule by the hour of its departure station time, according to a list of chosen day
 * periods. The constants split the day into four half-open hour ranges: 0–6, 6–12, 12–18 and
 * 18–24. A lone ALL passes everything, while a null or empty list, or a time that cannot be
 * parsed, passes nothing. Equality and hash depend only on the list.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.train.response.GetLeftTicketResponse;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class TrainStartTimeFilter implements TrainFilter,Serializable {
	
	public static final int BEFORE_DAWN_BEGINNING = 0;
	public static final int MORNING_BEGINNING = 6;
	public static final int NOON_BEGINNING = 12;
	public static final int NIGHT_BEGINNING = 18;
	public static final int NIGHT_END = 24;

	private static final long serialVersionUID = 1L;
	
	private ArrayList<TrainStartTimeFilterType> mFilterTypes;
	

	@Override
	public boolean isAccept(GetLeftTicketResponse.TrainSchedule tsp) {
		if(mFilterTypes == null || mFilterTypes.size()==0){
			return false;
		}
		if(mFilterTypes.size()==1){
				if(mFilterTypes.get(0)==TrainStartTimeFilterType.ALL){
					return true;
				}
		}
		boolean result = false;
		GetLeftTicketResponse.Station from = tsp.getFrom();
		// The departure time is read as HH:mm, so "07:45" gives hour 7, which only MORNING (6 up
		// to 12) covers.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date fromDate = null;
		try{
			fromDate = sdf.parse(from.getTime());
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
		if(fromDate==null){
			return false;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(fromDate);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		
		// Any period whose range holds the hour accepts at once. An ALL entry mixed with other
		// entries leaves begin and end at 0, so it matches no hour.
		for(TrainStartTimeFilterType ttf:mFilterTypes){
			int begin = 0;
			int end = 0;
			if(ttf == TrainStartTimeFilterType.BEFORE_DAWN){
				begin = BEFORE_DAWN_BEGINNING;
				end = MORNING_BEGINNING;
			}else if(ttf == TrainStartTimeFilterType.MORNING){
				begin = MORNING_BEGINNING;
				end = NOON_BEGINNING;
			}else if(ttf == TrainStartTimeFilterType.AFTERNOON){
				begin = NOON_BEGINNING;
				end = NIGHT_BEGINNING;
			}else if(ttf == TrainStartTimeFilterType.NIGHT){
				begin = NIGHT_BEGINNING;
				end = NIGHT_END;
			}
			
			// The end is exclusive, so a 12:00 departure counts as AFTERNOON, not MORNING.
			if(hour>=begin&&hour<end){
				return true;
			}else{
				result = false;
			}
		}
		
		return result;
	}
	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mFilterTypes == null) ? 0 : mFilterTypes.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TrainStartTimeFilter other = (TrainStartTimeFilter) obj;
		if (mFilterTypes == null ? other.mFilterTypes != null : !mFilterTypes.equals(other.mFilterTypes))
			return false;
		return true;
	}


	public enum TrainStartTimeFilterType{
		ALL,
		BEFORE_DAWN,
		MORNING,
		AFTERNOON,
		NIGHT
	}
}
