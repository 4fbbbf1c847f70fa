/*
 * Maps a domestic-flight pop-up menu flag to the PopMenuBase subclass to launch. The four menu
 * flags 1 to 4 each select one class, and any other flag yields null. The remaining int constants
 * are value codes grouped in ranges 11 to 14, 21 to 23 and 30 to 33, and are not read by
 * createPopMenu.
 */
package com.jalvetix.smeclient.popmemus;

/**
 * 国内机票popupMenu工厂
 */
public class FlightPopMenuFactory implements PopMenuFactory {

    /**
     * Menu flags accepted by createPopMenu.
     */
    public static final int FLIGHT_SORT_POP_MENU = 1;
    public static final int FLIGHT_CABIN_POP_MENU = 2;
    public static final int FLIGHT_TIME_POP_MENU = 3;
    public static final int FLIGHT_AIRLINE_POP_MENU = 4;

    public static final String AIRLINE_COMPANY_ARRAY = "AIRLINE_COMPANY_ARRAY";

    //按价格和时间排序
    public static final int FLIGHT_SORTBY_TIME = 11;
    public static final int FLIGHT_SORTBY_PRICE = 12;
    public static final int FLIGHT_SORTBY_TIME_DESC = 13;
    public static final int FLIGHT_SORTBY_PRICE_DESC = 14;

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
		// Stays null when no case matches; for example, flag 5 or a sort code such as 11 returns
		// null.
		Class<? extends PopMenuBase> classObj = null;
		switch (menuFlag) {
			case FLIGHT_SORT_POP_MENU:
				classObj = FlightSortPopMenu.class;
				break;
			case FLIGHT_CABIN_POP_MENU:
				classObj = FlightCabinPopMenu.class;
				break;
			case FLIGHT_TIME_POP_MENU:
				classObj = FlightTimePopMenu.class;
				break;
			case FLIGHT_AIRLINE_POP_MENU:
				classObj = FlightAirlinePopMenu.class;
				break;
		}

		return classObj;
	}

}
