/*
 * Holds one hotel order as a Lombok data bean with prices, stay and refund dates, guests and
 * status. Predicates classify it by exact match on statusCode, two checks compare the stay's start
 * and end days with today, and getStatus derives a display label from the same code.
 */
package com.jalvetix.hotel.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class RelatedOrder implements Serializable {

    private int id;

    private int roomNum;

    private Double totalPayPrice;

    private Double unitPrice;

    private Date createDateTime;

    private Date beginTime;

    private Date endTime;

    private Date refundEndTime;

    private Date refundBeginTime;

    private String type;

    private String code;

    private String orderType;

    private String statusCode;

    private String statusName;

    /**
     * Starts as an empty list, so a new instance reports no guests rather than null until a setter
     * replaces it.
     */
    private List<HotelOrderGuestItem> guests = new ArrayList<>();

    /**
     * The literal is the receiver in each of these checks, so a null statusCode makes every
     * predicate return false instead of throwing.
     */
    public boolean isSuccess() {
        return "5".equals(statusCode);
    }

    public boolean isRefunded() {
        return "B1".equals(statusCode);
    }

    public boolean isCancelled() {
        return "9".equals(statusCode);
    }

    public boolean isChangeSuccess() {
        return "B2".equals(statusCode) || "20".equals(statusCode);
    }

    public boolean isRefunding() {
        return "A1".equals(statusCode);
    }

    public boolean isChanging() {
        return "A2".equals(statusCode);
    }

    public boolean isChangeOrRefundFailed() {
        return "92".equals(statusCode) || "93".equals(statusCode);
    }

    // True when the check-in day lies before today (or is unknown).
    public boolean outOfCheckIn() {
        if (beginTime == null) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        Calendar beginCal = Calendar.getInstance();
        beginCal.setTime(beginTime);
        // Year decides first because month numbers alone would mislead: a stay beginning in
        // December of last year against a January now compares 11 with 0, yet the year check
        // returns true first.
        if (beginCal.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return beginCal.get(Calendar.YEAR) < now.get(Calendar.YEAR);
        }
        if (beginCal.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
            return beginCal.get(Calendar.MONTH) < now.get(Calendar.MONTH);
        }
        // With year and month equal, a stay beginning today gives false and one beginning
        // yesterday gives true.
        return beginCal.get(Calendar.DATE) < now.get(Calendar.DATE);
    }

    // True when the check-out day is today or earlier (or is unknown).
    public boolean outOfCheckOut() {
        if (endTime == null) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endTime);
        if (endCal.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return endCal.get(Calendar.YEAR) < now.get(Calendar.YEAR);
        }
        if (endCal.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
            return endCal.get(Calendar.MONTH) < now.get(Calendar.MONTH);
        }
        return endCal.get(Calendar.DATE) <= now.get(Calendar.DATE);
    }

    // Refund/change states get a fixed label, all others use the order's own status name.
    public String getStatus() {
        // Unlike the predicates above, switching on a null String throws NullPointerException, so
        // this needs a non-null statusCode.
        switch (statusCode) {
            case "A1":
                return "退订中";
            case "B1":
                return "已退订";
            case "A2":
                return "退改中";
            case "B2":
                return "已退改";
            default:
                return statusName;
        }
    }
}
