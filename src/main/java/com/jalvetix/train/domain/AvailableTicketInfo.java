/*
 * Holds ticket availability for one train across eleven seat classes and turns it into labelled
 * display pairs and an overall status. Each int field follows one code: -2 drops the class from
 * the list, -1 means tickets exist without a count, 0 means none, and a positive value is the
 * count. getSeatNumberInfo builds the pairs through convertNumberToDesc, getTicketStatus scans
 * those pairs, and isHaveAvailableTickets reduces the status to a yes or no.
 */
package com.jalvetix.train.domain;

import com.jalvetix.common.domain.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AvailableTicketInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Result of getTicketStatus: a seated class has tickets, only the 无座 (no seat) class has
     * tickets, or neither does.
     */
    public static enum TicketStatusType {
        SEAT_AVAILABLE, STAND_AVAILABLE, SOLD_OUT;
    }

    /**
     * An unset field stays 0 and therefore shows as 无; only -2 removes a class from
     * getSeatNumberInfo.
     */
    private int business;
    private int supreme;
    private int firstClass;
    private int secondClass;
    private int hgSoftBerthSeat;
    private int softBerth;
    private int hardBerth;
    private int soft;
    private int hard;
    private int seatless;
    private int other;
    private String seatInfoDesc;

    public String getSeatInfoDesc() {
        return seatInfoDesc;
    }

    public void setSeatInfoDesc(String seatInfoDesc) {
        this.seatInfoDesc = seatInfoDesc;
    }

    public int getBusiness() {
        return business;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    public int getSupreme() {
        return supreme;
    }

    public void setSupreme(int supreme) {
        this.supreme = supreme;
    }

    public int getFirstClass() {
        return firstClass;
    }

    public void setFirstClass(int firstClass) {
        this.firstClass = firstClass;
    }

    public int getSecondClass() {
        return secondClass;
    }

    public void setSecondClass(int secondClass) {
        this.secondClass = secondClass;
    }

    public int getHgSoftBerthSeat() {
        return hgSoftBerthSeat;
    }

    public void setHgSoftBerthSeat(int hgSoftBerthSeat) {
        this.hgSoftBerthSeat = hgSoftBerthSeat;
    }

    public int getSoftBerth() {
        return softBerth;
    }

    public void setSoftBerth(int softBerth) {
        this.softBerth = softBerth;
    }

    public int getHardBerth() {
        return hardBerth;
    }

    public void setHardBerth(int hardBerth) {
        this.hardBerth = hardBerth;
    }

    public int getSoft() {
        return soft;
    }

    public void setSoft(int soft) {
        this.soft = soft;
    }

    public int getHard() {
        return hard;
    }

    public void setHard(int hard) {
        this.hard = hard;
    }

    public int getSeatless() {
        return seatless;
    }

    public void setSeatless(int seatless) {
        this.seatless = seatless;
    }

    public int getOther() {
        return other;
    }

    public void setOther(int other) {
        this.other = other;
    }

    /**
     * Builds a new list on each call, in a fixed order from 商务座 (business) to 其他 (other), one Pair
     * per class not set to -2. Example: secondClass=12, seatless=0, all others -2 gives [(二等座,
     * "12"), (无座, "无")].
     */
    public List<Pair> getSeatNumberInfo() {
        List<Pair> seatNumberInfo = new ArrayList<Pair>();

        if (business != -2) {
            seatNumberInfo.add(new Pair("商务座", convertNumberToDesc(business)));
        }
        if (supreme != -2) {
            seatNumberInfo.add(new Pair("特等座", convertNumberToDesc(supreme)));
        }
        if (firstClass != -2) {
            seatNumberInfo.add(new Pair("一等座", convertNumberToDesc(firstClass)));
        }
        if (secondClass != -2) {
            seatNumberInfo.add(new Pair("二等座", convertNumberToDesc(secondClass)));
        }
        if (hgSoftBerthSeat != -2) {
            seatNumberInfo.add(new Pair("高级软卧", convertNumberToDesc(hgSoftBerthSeat)));
        }
        if (softBerth != -2) {
            seatNumberInfo.add(new Pair("软卧", convertNumberToDesc(softBerth)));
        }
        if (hardBerth != -2) {
            seatNumberInfo.add(new Pair("硬卧", convertNumberToDesc(hardBerth)));
        }
        if (soft != -2) {
            seatNumberInfo.add(new Pair("软座", convertNumberToDesc(soft)));
        }
        if (hard != -2) {
            seatNumberInfo.add(new Pair("硬座", convertNumberToDesc(hard)));
        }
        if (seatless != -2) {
            seatNumberInfo.add(new Pair("无座", convertNumberToDesc(seatless)));
        }
        if (other != -2) {
            seatNumberInfo.add(new Pair("其他", convertNumberToDesc(other)));
        }

        return seatNumberInfo;
    }

    /**
     * True only for SEAT_AVAILABLE, so a train with only standing tickets left reports false.
     */
    public boolean isHaveAvailableTickets() {
        return getTicketStatus() == TicketStatusType.SEAT_AVAILABLE;
    }

    /**
     * Any pair whose value is not "无" counts as having tickets.
     */
    public TicketStatusType getTicketStatus() {
        boolean haveSeat = false;
        boolean haveStand = false;
        List<Pair> seatNumberInfo = getSeatNumberInfo();

        if (!seatNumberInfo.isEmpty()) {
            for (Pair p : seatNumberInfo) {
                if (!"无".equals(p.getValue())) {
                    if (p.getName().equals("无座")) {
                        haveStand = true;
                    } else {
                        haveSeat = true;

                        // A seated class with tickets settles the result, so the scan stops; 无座
                        // only sets the standing flag and scanning goes on. Example: hard=-1,
                        // seatless=5 gives SEAT_AVAILABLE; hard=0, seatless=5 gives
                        // STAND_AVAILABLE; all fields 0 gives SOLD_OUT, as does an empty list when
                        // every field is -2.
                        break;
                    }
                }
            }
        }

        if (haveSeat) {
            return TicketStatusType.SEAT_AVAILABLE;
        } else if (haveStand) {
            return TicketStatusType.STAND_AVAILABLE;
        } else {
            return TicketStatusType.SOLD_OUT;
        }
    }

    /**
     * Maps a code to display text: -1 to 有票 (tickets available), 0 to 无, a positive count to its
     * digits such as 7 to "7", and any other negative to an empty string; -2 never arrives here
     * because getSeatNumberInfo filters it out.
     */
    private String convertNumberToDesc(int number) {
        if (number == -1) { // 有座
            return "有票";
        } else if (number == 0) { // 无
            return "无";
        } else if (number > 0) {
            return Integer.toString(number);
        } else { // 其他没有的信息
            return "";
        }
    }
}
