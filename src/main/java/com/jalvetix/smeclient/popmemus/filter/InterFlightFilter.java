/*
 * Holds the user's choices for filtering international flights by number of stops, first-segment
 * departure hour and airline, and decides whether one FlightDataEntity passes them. Choices are
 * kept as display descriptions in three lists, which the set...Options methods refill. isInclude
 * converts each description back through the nested enums' getByDesc to test the flight. An empty
 * list switches its criterion off. A flight must pass every active criterion, and within one
 * criterion any single option is enough.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.flight.domain.i18n.FlightSegmentEntity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InterFlightFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These lists are final and refilled in place, so each getter hands out the same live list
	 * that isInclude reads.
	 */
	private final ArrayList<String> mFlightTypeList = new ArrayList<String>();     //经停, 转机
	private final ArrayList<String> mStartTimeList = new ArrayList<String>();    	//起飞时间
	private final ArrayList<String> mFlightCompanyList = new ArrayList<String>(); //航空公司
	
	/**
	 * isInclude never reads these two endorse fields, and clear leaves them unchanged.
	 */
	private String endorseCompanyName; //公司名称
	private boolean isUseEndorse; //是否使用

	public ArrayList<String> getMFlightTypeList() {
		return mFlightTypeList;
	}

	public ArrayList<String> getMStartTimeList() {
		return mStartTimeList;
	}

	public ArrayList<String> getMFlightCompanyList() {
		return mFlightCompanyList;
	}

	public void setUseEndorse(boolean isUseEndorse) {
		this.isUseEndorse = isUseEndorse;
	}

	public boolean isUseEndorse() {
		return isUseEndorse;
	}

	public void setEndorseCompanyName(String endorseCompanyName) {
		this.endorseCompanyName = endorseCompanyName;
	}

	public String getEndorseCompanyName() {
		return endorseCompanyName;
	}

	/**
	 * Only the three option lists count here; the endorse fields do not.
	 */
	public boolean isUseFilter() {

		return !mFlightTypeList.isEmpty() || !mStartTimeList.isEmpty()
				|| !mFlightCompanyList.isEmpty();
	}

	public void setFlightTypeOptions(List<String> list) {
		// The list is cleared before the null check, so passing null turns the criterion off
		// instead of keeping the old options.
		mFlightTypeList.clear();
		if (list == null) {
			return;
		}
		mFlightTypeList.addAll(list);
	}

	public void setStartTimeOptions(List<String> list) {
		mStartTimeList.clear();
		if (list == null) {
			return;
		}
		mStartTimeList.addAll(list);
	}

	public void setFlightCompanyOptions(List<String> list) {
		mFlightCompanyList.clear();
		if (list == null) {
			return;
		}
		mFlightCompanyList.addAll(list);
	}
	
	public void clear(){
		mFlightTypeList.clear();
		mStartTimeList.clear();
		mFlightCompanyList.clear();
	}
	
	public boolean isInclude(FlightDataEntity flightDataEntity) {
		boolean result = true;

		List<FlightSegmentEntity> flightSegments = flightDataEntity.getFlightSegments();

		// 1.flightTypeList 判断
		if (!mFlightTypeList.isEmpty()) {
			// Stops are the segment count minus one. One segment gives 0 (non-stop), and three
			// segments give 2, which only the two-or-more type accepts. An empty segment list
			// gives -1, which no type accepts.
			final int transit = flightDataEntity.getFlightSegments().size() - 1;

			boolean isExpect = false;
			// Each entry must be one of the enum's toString descriptions, because getByDesc
			// returns null for any other text and the following call would then throw.
			for (String s : mFlightTypeList) {
				if (FLIGHT_TYPE_FILTER_TYPE.getByDesc(s).isInclude(transit)) {
					isExpect = true;
					break;
				}
			}

			if (!isExpect) {
				return false;
			}
		}

		// 2.startTimeList 判断
		if (!mStartTimeList.isEmpty()) {
			if (flightSegments.isEmpty()) {
				return false;
			}
			Calendar c = Calendar.getInstance();
			// The first segment's departure is parsed as "yyyy-MM-dd'T'HH:mm:ss" first, then as
			// "yyyy-MM-dd HH:mm". Text matching neither pattern excludes the flight.
			final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			String startTime = flightSegments.get(0).getDepDateTime();
			try {
				c.setTime(format.parse(startTime));
			} catch (ParseException e) {
				try {
					c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(startTime));
				} catch (ParseException e1) {
					e1.printStackTrace();
					return false;
				}
			}

			// Only the hour is compared. A departure at 13:45 gives 13, which the 12:00-18:00
			// phase accepts; 18:00 falls in the next phase because upper bounds are exclusive.
			int startHour = c.get(Calendar.HOUR_OF_DAY);

			boolean isExpect = false;
			for (String s : mStartTimeList) {
				if (TIME_FILTER_TYPE.getByDesc(s).isInclude(startHour)) {
					isExpect = true;
					break;
				}
			}

			if (!isExpect) {
				return false;
			}
		}

		// 3.flightCompanyList 判断
		if (!mFlightCompanyList.isEmpty()) {
			boolean isExpect = false;
			// isExpect is not reset between segments. Once any segment's airline name equals a
			// chosen company, result stays true for all later segments. With no segments the loop
			// never runs and result stays true.
			for (FlightSegmentEntity s : flightSegments) {
				String companyStr = s.getAirlineCompanyName();

				for (String company : mFlightCompanyList) {
					if (company.equals(companyStr)) {
						isExpect = true;
						break;
					}
				}

				// 只要有一个航段满足即可
				result = isExpect;
			}
		}

		return result;
	}

	@Override
	public String toString() {
		return "FlightFilter [mFlightTypeList=" + mFlightTypeList
				+ ", mStartTimeList=" + mStartTimeList + ", mFlightCompanyList="
				+ mFlightCompanyList + "]";
	}

	/* filter type */
	public enum FLIGHT_TYPE_FILTER_TYPE{
		
		NON_STOP, TRANSIT_ONE_TIME, TRANSIT_TWO_TIMES_AND_MORE;
		
		@Override
		public String toString() {
			
			if(this == NON_STOP){
				return "直飞";
			}else if(this == TRANSIT_ONE_TIME){
				return "1次中转";
			}else if(this == TRANSIT_TWO_TIMES_AND_MORE ){
				return "2次及以上中转";
			}
			return null;
		}
		
		/**
		 * Inverts toString and returns null for any other text, including null.
		 */
		public static FLIGHT_TYPE_FILTER_TYPE getByDesc(String desc){
			
			if("直飞".equals(desc)){
				return NON_STOP;
			}else if("1次中转".equals(desc)){
				return TRANSIT_ONE_TIME;
			}else if("2次及以上中转".equals(desc)){
				return  TRANSIT_TWO_TIMES_AND_MORE;
			}
			return null;
			
		}
		
		/**
		 * transit is the stop count that InterFlightFilter.isInclude derives from the segment
		 * count.
		 */
		public boolean isInclude(int transit){
			
			if(this == NON_STOP){
				return transit == 0;
			}else if(this == TRANSIT_ONE_TIME){
				return transit == 1;
			}else if(this == TRANSIT_TWO_TIMES_AND_MORE ){
				return transit >= 2;
			}
			return false;
		}
		
	};
		
	public enum TIME_FILTER_TYPE{
		
		/**
		 * Each phase runs from earlyTime inclusive to lateTime exclusive, so the four phases cover
		 * each HOUR_OF_DAY value from 0 to 23 exactly once.
		 */
		FIRST_PHASE(0, 6), SECOND_PHASE(6, 12), THIRD_PHASE(12, 18), FOURTH_PHASE(18, 24);
		
		private int earlyTime;
		private int lateTime;

		private TIME_FILTER_TYPE(int earlyTime, int lateTime){
			
			this.earlyTime = earlyTime;
			this.lateTime = lateTime;
		}

		public int getEarlyTime() {
			return earlyTime;
		}

		public int getLateTime() {
			return lateTime;
		}
		
		@Override
		public String toString() {
			
			if(this == FIRST_PHASE){
				return "0:00-6:00";
			}else if(this == SECOND_PHASE){
				return "6:00-12:00";
			}else if(this == THIRD_PHASE){
				return "12:00-18:00";
			}else if(this == FOURTH_PHASE){
				return "18:00-24:00";
			}
			return null;
		}
		
		public static TIME_FILTER_TYPE getByDesc(String desc){
			
			if("0:00-6:00".equals(desc)){
				return FIRST_PHASE;
			}else if("6:00-12:00".equals(desc)){
				return SECOND_PHASE;
			}else if("12:00-18:00".equals(desc)){
				return THIRD_PHASE;
			}else if("18:00-24:00".equals(desc)){
				return  FOURTH_PHASE;
			}
			return null;
			
		}
		
		/**
		 * Hour 6 matches SECOND_PHASE but not FIRST_PHASE, because lateTime is exclusive.
		 */
		public boolean isInclude(int hour){
			
			return earlyTime <= hour && hour < lateTime;
		}
		
	}

}
