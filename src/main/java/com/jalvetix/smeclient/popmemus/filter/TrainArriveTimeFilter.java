/*
 * Accepts a train schedule when its destination arrival hour falls in one of the selected day
 * periods. The period list comes in through the constructor or setter and is used as given.
 * isAccept reads the arrival time as "HH:mm", takes the hour, and checks it against the hour
 * ranges fixed by the constants. A null or empty selection rejects every schedule, and ALL on its
 * own accepts every schedule.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.train.response.GetLeftTicketResponse;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 到达时间
 * 
 */

public class TrainArriveTimeFilter implements TrainFilter, Serializable {

	/**
	 * These constants are hour boundaries, each start inclusive and each end exclusive, and they
	 * split the day into four periods of six hours.
	 */
	public static final int BEFORE_DAWN_BEGINNING = 0;
	public static final int MORNING_BEGINNING = 6;
	public static final int NOON_BEGINNING = 12;
	public static final int NIGHT_BEGINNING = 18;
	public static final int NIGHT_END = 24;

	private static final long serialVersionUID = 1L;

	/**
	 * The enum represent the train arrive time filter type.
	 */
	public enum TrainArriveTimeFilterType {

		ALL, BEFORE_DAWN, MORNING, AFTERNOON, NIGHT;
	}
   /**
    * The getter and setter share the list itself rather than a copy, so outside changes alter
    * later isAccept results.
    */
   public ArrayList<TrainArriveTimeFilterType> getMFilterTypes() {
        return mFilterTypes;
    }
    public void setMFilterTypes(ArrayList<TrainArriveTimeFilterType> mFilterTypes) {
        this.mFilterTypes = mFilterTypes;
    }
    private ArrayList<TrainArriveTimeFilterType> mFilterTypes;

	/**
	 * @param filterTypes
	 *            the arrive type list
	 */
	public TrainArriveTimeFilter(ArrayList<TrainArriveTimeFilterType> filterTypes) {
		mFilterTypes = filterTypes;
	}
	
	@Override
	public boolean isAccept(GetLeftTicketResponse.TrainSchedule schedule) {
		// No selection means nothing passes, unlike the flight filter, where an empty list
		// switches the criterion off.
		if (mFilterTypes == null || mFilterTypes.size() == 0) {
			return false;
		}

		// ALL accepts everything only when it is the sole entry. Mixed with other types it reaches
		// the else branch, whose 0 to 0 range matches no hour.
		if (mFilterTypes.size() == 1
				&& mFilterTypes.get(0) == TrainArriveTimeFilterType.ALL) {
			return true;
		}
		GetLeftTicketResponse.Station station = schedule.getTo();

		// Any exception thrown while reading or parsing the arrival time is caught, and the
		// schedule is rejected.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		Date arriveTime;
		try {
			arriveTime = dateFormat.parse(station.getTime());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (arriveTime == null) {
			return false;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(arriveTime);

		// For example, "07:30" gives hour 7, which lies in the MORNING range 6 to 12; "12:00"
		// falls in AFTERNOON because ends are exclusive.
		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		int starttime = 0;
		int endtime = 0;
		for (TrainArriveTimeFilterType type : mFilterTypes) {
			if (type == TrainArriveTimeFilterType.BEFORE_DAWN) {
				starttime = BEFORE_DAWN_BEGINNING;
				endtime = MORNING_BEGINNING;
			} else if (type == TrainArriveTimeFilterType.MORNING) {
				starttime = MORNING_BEGINNING;
				endtime = NOON_BEGINNING;
			} else if (type == TrainArriveTimeFilterType.AFTERNOON) {
				starttime = NOON_BEGINNING;
				endtime = NIGHT_BEGINNING;
			} else if (type == TrainArriveTimeFilterType.NIGHT) {
				starttime = NIGHT_BEGINNING;
				endtime = NIGHT_END;
			} else {
				starttime = 0;
				endtime = 0;
			}

			if (hourOfDay >= starttime && hourOfDay < endtime) {
				return true;
			}
		}
		return false;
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

		TrainArriveTimeFilter other = (TrainArriveTimeFilter) obj;

        // The comparison uses ArrayList.equals, which depends on order, so the same types in a
        // different order count as unequal.
        return mFilterTypes == null ? other.mFilterTypes == null : mFilterTypes.equals(other.mFilterTypes);
	}

}
