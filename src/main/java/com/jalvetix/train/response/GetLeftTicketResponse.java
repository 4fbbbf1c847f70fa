/*
 * Holds a list of train schedules, each with its stations and seats, where seat quantities arrive
 * as text. Seat turns that text into a display label or an availability flag. TrainSchedule
 * filters its seats by quantity, name and code to answer whether seats, sleepers or any tickets
 * remain. It also works out how many calendar days a trip spans from the departure time and the
 * duration.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;
import com.jalvetix.utils.Logger;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

@Data
public class GetLeftTicketResponse extends Response {

	private List<TrainSchedule> data;

	@Getter
	@Setter
	public static class Station implements Serializable {
		private String code;
		//车站名称
		private String name;
		//到达或出发时间
		private String time;
		//是否是始发站
		private String first;
		//是否是终点站
		private String last;
	}

	@Getter
	@Setter
    public static class Seat implements Serializable{
        //座位代码
        private String code;
        //座位名称
        private String name;
        //剩余票数
        private String qty;
        //票面价格
        private String price;

        /**
         * -1 gives "有票", 0 gives "无", a positive count gives its digits, and any other negative
         * gives an empty string. Empty qty gives "无", and unparsable text such as "abc" falls back
         * to 0, so it also gives "无".
         */
        public String convertNumberToDesc(){
            if(StringUtils.isEmpty(qty))
                return "无";

            int number = 0;
            try{
                number = Integer.parseInt(qty);
            }catch(Exception e){
            }

            if(number == -1)
                return "有票";
            else if(number == 0)
                return "无";
            else if(number > 0)
                return Integer.toString(number);
            else
                return "";
        }

        /**
         * Parses qty as convertNumberToDesc does: true for -1 or a positive count; false for
         * empty, zero, unparsable or other negative values.
         */
        public boolean isAvailable(){
            if(StringUtils.isEmpty(qty))
                return false;

            int number = 0;
            try{
                number = Integer.parseInt(qty);
            }catch(Exception e){
            }

            if(number == -1)
                return true;
            else if(number == 0)
                return false;
            else if(number > 0)
                return true;
            else
                return false;
        }

        /**
         * Either the name or the code alone is enough to mark the no-seat type.
         */
        public boolean isNoSeatType(){
            return "无座".equals(name) || "-1".equals(code);
        }

        @Override
        public String toString() {
            return "Seat [code=" + code + ", name=" + name + ", qty=" + qty + ", price=" + price + "]";
        }
    }

	@Getter
	@Setter
    public static class TrainSchedule implements Serializable {
	    private static final long serialVersionUID = 1L;
        private String number;//车次
        private Station from;//始发站
        private Station to;//终点站
        private String trainId;//车次id
        private String duration;//行车时间
        private String bookable;//是否预约
        private String trainNo;//列车号
        private String trainDate;
        private ArrayList<Seat> seats;

	    /**
	     * Returns true at the first seat whose quantity text is non-empty and not "0", whose name
	     * is not "无座", whose code is not "-1" and whose code is in the listed characters. Quantity
	     * is compared as text here, so "-1" or "abc" pass.
	     */
	    public boolean isSeatAvailable() {
            if (seats == null || seats.isEmpty())
                return false;

            for (Seat seat : seats) {
                Logger.e("getTicketStatus() -- seat is " + seat);
                if(!("0".equals(seat.getQty())) && StringUtils.isNotEmpty(seat.getQty()))
                    if(!seat.getName().equals("无座") )
                        if(!"-1".equals(seat.getCode()) ){
                            // contains is a substring test, so a code of several characters
                            // matches only if it appears contiguously in the list.
                            if("12789MOPQEH".contains(seat.code)){
                                return true;
                            }
                        }
            }

            return false;
        }

        /**
         *判断是否有软卧或硬卧
         */
        public boolean isSleeperAvailable() {
            // Same filter as isSeatAvailable but with a different code list, so the two can give
            // different answers for the same seats.
            if (seats == null || seats.isEmpty())
                return false;

            for (Seat seat : seats) {
                Logger.e("isSleeperAvailable() -- seat is " + seat);
                if(!("0".equals(seat.getQty())) && StringUtils.isNotEmpty(seat.getQty()))
                    if(!seat.getName().equals("无座") )
                        if(!"-1".equals(seat.getCode()) ){
                            if("3456".contains(seat.code)){
                                return true;
                            }
                        }
            }

            return false;
        }

        /**
         * Returns a new list holding the same Seat objects, or null rather than an empty list when
         * there are no seats.
         */
        public ArrayList<Seat> getAllSeats(){
            if(seats == null || seats.isEmpty())
                return null;

            ArrayList<Seat> availableSeats = new ArrayList<>();
            for(Seat seat : seats){
                availableSeats.add(seat);
            }

            return availableSeats;
        }

        /**
         * Returns null when there are no seats, but an empty list when there are seats and none
         * passes Seat.isAvailable.
         */
        public ArrayList<Seat> getAvailableSeats(){
            if(seats == null || seats.isEmpty())
                return null;

            ArrayList<Seat> availableSeats = new ArrayList<>();
            for(Seat seat : seats){
                if(seat.isAvailable())
                    availableSeats.add(seat);
            }

            return availableSeats;
        }

        /**
         * Checks only the quantity text and ignores seat name and code, so a no-seat entry that
         * has stock also counts.
         */
        public boolean isHaveAvailableTickets() {
            if (seats == null || seats.isEmpty())
                return false;

            for (Seat seat : seats) {
                if(!("0".equals(seat.getQty())) && StringUtils.isNotEmpty(seat.getQty()))
                    return true;
            }

            return false;
        }

        private String convertNumberToDesc(int number){
            if(number == -1)
                return "有票";
            else if(number == 0)
                return "无";
            else if(number > 0)
                return Integer.toString(number);
            else
                return "";
        }

        /**
         * Counts the midnights the trip crosses, and returns 0 when the departure station or
         * duration is missing. Example: a departure at 22:30 with duration "03:45" adds 225
         * minutes and ends at 02:15 the next day, giving 1.
         */
        public int getDurationOfDay() {
            if (from == null || StringUtils.isEmpty(duration))
                return 0;

            int durationOfDay = 0;
            try {
                Calendar today = Calendar.getInstance();
                // A time-only pattern leaves the date at the parser default, so the next lines
                // move the time onto today's date before the duration is added.
                Date fromTime = DateUtils.parseDate(from.getTime(), "HH:mm");

                Calendar startTime = Calendar.getInstance();
                startTime.setTime(fromTime);
                startTime.set(Calendar.YEAR, today.get(Calendar.YEAR));
                startTime.set(Calendar.MONTH, today.get(Calendar.MONTH));
                startTime.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));

                String [] durations = this.duration.split(":");
                // Converts "hours:minutes" to minutes, e.g. "03:45" becomes 3*60+45 = 225.
                int heroHours = Integer.parseInt(durations[0])*60 + Integer.parseInt(durations[1]);
                Calendar endTime = (Calendar)startTime.clone();
                endTime.add(Calendar.MINUTE, heroHours);

                durationOfDay = calculateDurationDay(startTime, endTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return durationOfDay;
        }

        /**
         * Moves the caller's startTime forward one day at a time until its date matches endTime,
         * so time of day is ignored. Needs endTime on or after startTime's date, because startTime
         * only moves forward.
         */
        private int calculateDurationDay(Calendar startTime, Calendar endTime) {
            if(startTime == null || endTime == null)
                return 0;

            int durationDay = 0;

            while(!isSameDay(startTime, endTime)){
                startTime.add(Calendar.DAY_OF_YEAR, 1);
                durationDay ++;
            }

            return durationDay;
        }

        /**
         * Compares only the year, month and day fields.
         */
        private boolean isSameDay(Calendar day1, Calendar day2) {
            if(day1.get(Calendar.YEAR) == day2.get(Calendar.YEAR) &&
                    day1.get(Calendar.MONTH) == day2.get(Calendar.MONTH) &&
                    day1.get(Calendar.DAY_OF_MONTH) == day2.get(Calendar.DAY_OF_MONTH))
                return true;

             return false;
        }
    }
}
