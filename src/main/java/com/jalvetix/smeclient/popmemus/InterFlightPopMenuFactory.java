/*
 * Holds menu flags and sort codes for international flights under the PopMenuFactory interface;
 * its createPopMenu returns null for every flag, so no menu class is resolved here.
 */
package com.jalvetix.smeclient.popmemus;

/**
 * 国际机票popupMenu工厂
 */
public class InterFlightPopMenuFactory implements PopMenuFactory {

    /**
     * Same flag values as the domestic factory; the time and price codes stop at 12, with no
     * descending variants.
     */
    public static final int FLIGHT_SORT_POP_MENU = 1;
    public static final int FLIGHT_CABIN_POP_MENU = 2;
    public static final int FLIGHT_TIME_POP_MENU = 3;
    public static final int FLIGHT_AIRLINE_POP_MENU = 4;

    public static final String AIRLINE_COMPANY_ARRAY = "AIRLINE_COMPANY_ARRAY";

    //按价格和时间排序
    public static final int FLIGHT_SORTBY_TIME = 11;
    public static final int FLIGHT_SORTBY_PRICE = 12;

    //按舱型排序
    public static final int FLIGHT_SORTBY_CABIN_ECONOMY = 21;
    public static final int FLIGHT_SORTBY_CABIN_FIRST = 22;
    public static final int FLIGHT_SORTBY_CABIN_ALL = 23;

    //按起飞时间排序
    public static final int FLIGHT_SORTBY_TIME_ALL = 30;
    public static final int FLIGHT_SORTBY_TIME_MORNING = 31;
    public static final int FLIGHT_SORTBY_TIME_NOON = 32;
    public static final int FLIGHT_SORTBY_TIME_NIGHT = 33;

    @Override
    public Class<? extends PopMenuBase> createPopMenu(int menuFlag) {
        return null;
    }

}
