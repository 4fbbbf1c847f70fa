/*
 * Holds a train's identifiers, bookable flag, departure and arrival station info and duration
 * strings, and derives how many calendar days a trip spans. getDurationOfDay anchors the departure
 * "HH:mm" time to today's date and adds the duration in minutes. calculateDurationDay then steps
 * the departure forward one day at a time, checking with isSameDay, until it reaches the arrival
 * date.
 */
package com.jalvetix.train.domain;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

public class Train implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String id;

	private String number;

	private String bookable;

	private TicketStationInfo from;

	private TicketStationInfo to;

	private String duration;

	private String durationTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * Returns the stored String as is, not a boolean.
	 */
	public String isBookable() {
		return bookable;
	}

	public void setBookable(String bookable) {
		this.bookable = bookable;
	}

	public TicketStationInfo getFrom() {
		return from;
	}

	public void setFrom(TicketStationInfo from) {
		this.from = from;
	}

	public TicketStationInfo getTo() {
		return to;
	}

	public void setTo(TicketStationInfo to) {
		this.to = to;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDurationTime() {
		return durationTime;
	}

	public void setDurationTime(String durationTime) {
		this.durationTime = durationTime;
	}
	
	// Number of calendar days crossed between departure (today at the from time) and arrival.
	public int getDurationOfDay(){
		// A missing departure station or a null or empty durationTime yields 0 days.
		if(from == null || StringUtils.isEmpty(durationTime)){
			return 0;
		}else{
			try {
				Calendar todayCal = Calendar.getInstance();
				Date fromTime = DateUtils.parseDate(from.getTime(), "HH:mm");
				Calendar fromCal = Calendar.getInstance();
				fromCal.setTime(fromTime);
				// The parsed time carries no real date, so today's year, month and day are copied
				// in and Calendar handles any month or year rollover.
				fromCal.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
				fromCal.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
				fromCal.set(Calendar.DAY_OF_MONTH, todayCal.get(Calendar.DAY_OF_MONTH));
				
				String[] tempString = durationTime.split(":");
				// For example, a from time of "23:00" with durationTime "02:30" gives 150 minutes,
				// so arrival is 01:30 the next day and the result is 1.
				int duMinutes = Integer.parseInt(tempString[0]) * 60 + Integer.parseInt(tempString[1]);
				// The clone keeps fromCal at the departure time while toCal is moved forward.
				Calendar toCal = (Calendar)fromCal.clone();
				toCal.add(Calendar.MINUTE, duMinutes);
				
				return calculateDurationDay(fromCal,toCal);
			} catch (ParseException e) {
				e.printStackTrace();
				return 0;
			}
		}
	}
	
	
	private int calculateDurationDay(Calendar fromCal,Calendar toCal){
		int day = 0;
		if(fromCal != null && toCal != null){
			// Advances fromCal in place, so each call needs a calendar it can change.
			while(!isSameDay(fromCal,toCal)){
				fromCal.add(Calendar.DAY_OF_YEAR, 1);
				day++;
			}
		}
		return day;
	}
	
	/**
	 * Compares only the date fields and ignores the time of day.
	 */
	private boolean isSameDay(Calendar cal1,Calendar cal2){
		return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) 
				&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
				&& cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
	}
	
}
