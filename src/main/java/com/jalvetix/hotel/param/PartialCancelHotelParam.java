/*
 * Holds a partial hotel cancellation request: the order, refund date range, room count, operator,
 * check-in flag and guest ids. Refund dates are stored as yyyy-MM-dd strings, and the Date setters
 * and getters convert through the shared formatter.
 */
package com.jalvetix.hotel.param;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class PartialCancelHotelParam {
	
	@Getter
	private final transient SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
	
	@Getter
	@Setter
	private Integer orderId;
	@Getter
	@Setter
	private String refundBeginDate;
	@Getter
	@Setter
	private String refundEndDate;
	@Getter
	@Setter
	private Integer roomNum;
	@Getter
	@Setter
	private String operatorId;
	@Getter
	@Setter
	private boolean checkIn;
	@Getter
	@Setter
	private List<Integer> guestIds = new ArrayList<Integer>();
	
	public void setBeginDate(Date d){
		// Formatting drops the time of day, so getBeginDate later returns midnight of that day.
		this.refundBeginDate = df.format(d);
	}
	public Date getBeginDate(){
		try {
			// Yields null when the stored text does not begin with a date in the yyyy-MM-dd
			// pattern.
			return df.parse(refundBeginDate);
		} catch (ParseException ex) {
			return null;
		}
	}
	public void setEndDate(Date d){
		this.refundEndDate = df.format(d);
	}
	public Date getEndDate(){
		try {
			return df.parse(refundEndDate);
		} catch (ParseException ex) {
			return null;
		}
	}
}
