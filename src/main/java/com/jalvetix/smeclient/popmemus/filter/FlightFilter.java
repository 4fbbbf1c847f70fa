/*
 * Holds the flight list's filter choices and tests flights against them: departure-time bands,
 * departure and arrival airports, airplane types, airline companies, a cabin index, and endorse
 * and direct-flight settings. The option lists are final and are refilled in place by the
 * set...Options methods. isInclude converts a domain flight to the entity form, then applies each
 * non-empty list as an OR within the list and an AND across lists. In endorse mode the company
 * check uses endorseCompanyName instead of mFlightCompanyList.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.smeclient.popmemus.FlightPopMenuFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FlightFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 起飞时间枚举
	 */
	public static enum TIME_FILTER_TYPE {
		/**
		 * Each band covers hours from earlyTime inclusive to lateTime exclusive, so the four bands
		 * split 0 to 23 without overlap; hour 6 falls only in SECOND_PHASE.
		 */
		FIRST_PHASE(0, 6), SECOND_PHASE(6, 12), THIRD_PHASE(12, 18), FOURTH_PHASE(18, 24);

		private int earlyTime;
		private int lateTime;

		TIME_FILTER_TYPE(int earlyTime, int lateTime) {
			this.earlyTime = earlyTime;
			this.lateTime = lateTime;
		}

		public int getEarlyTime() {
			return earlyTime;
		}

		public int getLateTime() {
			return lateTime;
		}

		
		/**
		 * Returns exactly the labels that getByDesc accepts, so a stored label string maps back to
		 * its band.
		 */
		@Override
		public String toString() {
			if (this == FIRST_PHASE) {
				return "0:00-6:00";
			} else if (this == SECOND_PHASE) {
				return "6:00-12:00";
			} else if (this == THIRD_PHASE) {
				return "12:00-18:00";
			} else if (this == FOURTH_PHASE) {
				return "18:00-24:00";
			}

			return null;
		}

		/**
		 * Matching is exact and case-sensitive; any other string, including null, yields null.
		 */
		public static TIME_FILTER_TYPE getByDesc(String desc) {

			if ("0:00-6:00".equals(desc)) {
				return FIRST_PHASE;
			} else if ("6:00-12:00".equals(desc)) {
				return SECOND_PHASE;
			} else if ("12:00-18:00".equals(desc)) {
				return THIRD_PHASE;
			} else if ("18:00-24:00".equals(desc)) {
				return FOURTH_PHASE;
			}

			return null;
		}

		/**
		 * Example: for FOURTH_PHASE, hour 23 passes (18 <= 23 < 24) and hour 0 fails, so midnight
		 * departures match only FIRST_PHASE.
		 */
		public boolean isInclude(int hour) {
			return earlyTime <= hour && hour < lateTime;
		}

	}

	/**
	 * These lists are final and the getters return them directly, so callers see the same live
	 * list objects; the set...Options methods clear and refill them rather than replacing them.
	 */
	private final ArrayList<String> mStartTimeList = new ArrayList<String>();
	private final ArrayList<String> mStartAirportList = new ArrayList<String>();
	private final ArrayList<String> mArrAirportList = new ArrayList<String>();
	private final ArrayList<String> mAirplaneTypeList = new ArrayList<String>();
	private final ArrayList<String> mFlightCompanyList = new ArrayList<String>();

	// 舱等
	private int mCabinIndex = FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ALL;

	// 背书选项
	private boolean isUseEndorse;
	private String endorseCompanyName;

	// 直飞选项
	private boolean isDirectFlight;

	public ArrayList<String> getMStartTimeList() {
		return mStartTimeList;
	}

	public ArrayList<String> getMStartAirportList() {
		return mStartAirportList;
	}

	public ArrayList<String> getMArrAirportList() {
		return mArrAirportList;
	}

	public ArrayList<String> getMAirplaneTypeList() {
		return mAirplaneTypeList;
	}

	public ArrayList<String> getMFlightCompanyList() {
		return mFlightCompanyList;
	}

	
	public int getMCabinIndex() {
		return mCabinIndex;
	}

	public void setMCabinIndex(int mCabinIndex) {
		this.mCabinIndex = mCabinIndex;
	}

	public void setUseEndorse(boolean isUseEndorse) {
		this.isUseEndorse = isUseEndorse;
	}

	public boolean isUseEndorse() {
		return isUseEndorse;
	}

	public void setDirectFlight(boolean isDirectFlight) {
		this.isDirectFlight = isDirectFlight;
	}

	public boolean isDirectFlight() {
		return isDirectFlight;
	}

	public void setEndorseCompanyName(String companyName) {
		this.endorseCompanyName = companyName;
	}

	public String getEndorseCompanyName() {
		return endorseCompanyName;
	}

	/**
	 * Reports whether any list-based option is set. In endorse mode the company list is left out
	 * because isInclude ignores it then. The cabin index and the direct-flight flag are not
	 * counted.
	 */
	public boolean isUseFilter() {
		if (isUseEndorse) {
			return !mStartTimeList.isEmpty() || !mStartAirportList.isEmpty() || !mArrAirportList.isEmpty()
					|| !mAirplaneTypeList.isEmpty();
		}

		return !mStartTimeList.isEmpty() || !mStartAirportList.isEmpty() || !mArrAirportList.isEmpty()
				|| !mAirplaneTypeList.isEmpty() || !mFlightCompanyList.isEmpty();
	}

	/**
	 * The list is cleared first, so a null argument leaves it empty, which isInclude treats as no
	 * restriction on departure time.
	 */
	public void setStartTimeOptions(List<String> options) {
		mStartTimeList.clear();

		if (options == null) {
			return;
		}

		mStartTimeList.addAll(options);
	}

	public void setStartAirportOptions(List<String> options) {
		mStartAirportList.clear();

		if (options == null) {
			return;
		}

		mStartAirportList.addAll(options);
	}

	public void setArrAirportOptions(List<String> options) {
		mArrAirportList.clear();

		if (options == null) {
			return;
		}

		mArrAirportList.addAll(options);
	}

	public void setAirplaneTypeOptions(List<String> options) {
		mAirplaneTypeList.clear();

		if (options == null) {
			return;
		}

		mAirplaneTypeList.addAll(options);
	}

	public void setFlightCompanyOptions(List<String> options) {
		mFlightCompanyList.clear();

		if (options == null) {
			return;
		}

		mFlightCompanyList.addAll(options);
	}

	/**
	 * Empties the five lists only; the cabin index, endorse and direct-flight settings keep their
	 * values.
	 */
	public void clear() {
		mStartTimeList.clear();
		mStartAirportList.clear();
		mArrAirportList.clear();
		mAirplaneTypeList.clear();
		mFlightCompanyList.clear();
	}

	public boolean isInclude(com.jalvetix.flight.domain.Flight flight) {
		com.jalvetix.smeclient.common.entity.Flight flightEntity = com.jalvetix.smeclient.common.entity.Flight
				.from(flight);
		return isInclude(flightEntity);
	}

	/**
	 * Each check returns false at the first dimension the flight fails, so the order of checks
	 * affects only cost, not the result. An empty list means that dimension accepts every flight.
	 */
	public boolean isInclude(com.jalvetix.smeclient.common.entity.Flight flightEntity) {
		// 检验起飞时间
		if (!mStartTimeList.isEmpty()) {
			// The hour is read in the default time zone through Calendar.getInstance. For example,
			// a 07:30 departure gives 7 and matches only the "6:00-12:00" band.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(flightEntity.depDateTime);
			int displayHour = calendar.get(Calendar.HOUR_OF_DAY);
			boolean inRange = false;
			for (String time : mStartTimeList) {
				TIME_FILTER_TYPE timeFilterType = TIME_FILTER_TYPE.getByDesc(time);
				inRange = timeFilterType.isInclude(displayHour);
				if (inRange) {
					break;
				}
			}
			if (!inRange) {
				return false;
			}
		}

		// 检验起飞机场
		if (!mStartAirportList.isEmpty()) {
			String depAirportName = flightEntity.depAirport.getShortName();

			boolean isInclude = false;
			for (String airportName : mStartAirportList) {
				if (airportName.equals(depAirportName)) {
					isInclude = true;
					break;
				}
			}

			if (!isInclude) {
				return false;
			}
		}

		// 检验到达机场
		if (!mArrAirportList.isEmpty()) {
			String arrAirportName = flightEntity.arrAirport.getShortName();

			boolean isInclude = false;
			for (String airportName : mArrAirportList) {
				if (airportName.equals(arrAirportName)) {
					isInclude = true;
					break;
				}
			}

			if (!isInclude) {
				return false;
			}
		}

		// 检验机型
		if (!mAirplaneTypeList.isEmpty()) {
			// A missing airplane type becomes an empty string, which matches only an empty entry
			// in the list.
			String typeName = flightEntity.airplaneType == null ? "" : flightEntity.airplaneType.getDescription();

			boolean isInclude = false;
			for (String airplaneType : mAirplaneTypeList) {
				if (airplaneType.equals(typeName)) {
					isInclude = true;
					break;
				}
			}

			if (!isInclude) {
				return false;
			}
		}

		// 检验航空公司
		if (isUseEndorse) {
			if (!flightEntity.airlineCompany.getName().equals(endorseCompanyName)) {
				return false;
			}
		} else {
			if (!mFlightCompanyList.isEmpty()) {
				String airlineCompanyName = flightEntity.airlineCompany.getName();

				boolean isInclude = false;
				for (String airlineCompany : mFlightCompanyList) {
					if (airlineCompany.equals(airlineCompanyName)) {
						isInclude = true;
						break;
					}
				}

				if (!isInclude) {
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public String toString() {
		return "FlightFilter [mStartTimeList=" + mStartTimeList + ", mStartAirportList=" + mStartAirportList
				+ ", mArrAirportList=" + mArrAirportList + ", mAirplaneTypeList=" + mAirplaneTypeList
				+ ", mFlightCompanyList=" + mFlightCompanyList + "]";
	}

}
