/*
 * Holds app-wide constants: server roots, intent extra keys, hotel search-history parameter names,
 * string and int type codes, booking limits, and parallel lookup arrays for arrival-time pickers.
 * HOST and TMC_HOST are read once from the "tmc.host" system property when the class loads, and
 * CURRENT_HOST, CURRENT_TMC_HOST and ORDER_UPLOAD_IMG_PATH are derived from them at that same
 * moment. Everything else is a fixed literal. Changing a string value changes the actual key or
 * code that gets sent or read, not just its name.
 */
package com.jalvetix.smeclient.util;

import com.jalvetix.hotel.domain.Host;

public class Constant {

    /**
     * HOST and TMC_HOST read the same property. When "tmc.host" is set, both take that one value;
     * their defaults apply only when it is unset. The property is read once at class load, so
     * later changes to it are not seen.
     */
    public static final String HOST = System.getProperty("tmc.host", "http://www.travel-portal.example");
    public static final String TMC_HOST = System.getProperty("tmc.host", "http://tmc.travel-portal.example");
    /**
     * APP_HOST cannot be overridden by a system property.
     */
    public static final String APP_HOST = "http://app.vendor.example";


    /**
     * The environment roots from here through PRO_TMC_HOST are plain literals. Nothing in this
     * class reads them, and CURRENT_HOST is built from HOST, not from these.
     */
    public static final String DEV_HOST = "http://dev.booking.example";

    public static final String DEV2_HOST = "http://dev2.booking.example";

    public static final String DEV3_HOST = "http://dev3.booking.example";

    public static final String STAGING_HOST = "http://test-booking.client.example";
    /**
     * PRO_HOST equals HOST's default, and PRO_TMC_HOST equals TMC_HOST's default.
     */
    public static final String PRO_HOST = "http://www.travel-portal.example";

    public static final String STAGING_TMC_HOST = "http://test-tmc.client.example";
    public static final String PRO_TMC_HOST = "http://tmc.travel-portal.example";

    /**
     * Static finals initialize in textual order, so HOST and TMC_HOST already hold their values
     * when these Host objects are built.
     */
    public static final Host CURRENT_HOST = new Host(HOST);
    public static final Host CURRENT_TMC_HOST = new Host(TMC_HOST);

    public static final String INSURANCE_UNDETERMINED = "UNDETERMINED"; // 未决定购买保险
    public static final String INSURANCE_NEED = "NEED"; // 需要购买保险
    public static final String INSURANCE_PRESENT = "PRESENT"; // 不需要购买保险

    public static final String UNIONPAY_MODE = "00";

    // 最大订单有效期
    public static final int FLIGHT_MAX_ORDER_YEAR = 1;
    // 支持优惠价还价时效
    public static final int FLIGHT_HOUR_LIMIT = 1;
    // 旅客类型
    public static final String FLIGHT_ORDER_EXTRA_TYPE_CIVIL_SERVANTS = "CIVIL_SERVANTS";
    /**
     * This value and FLIGHT_ORDER_EXTRA_TYPE_CIVIL_SERVANTS are the two passenger type codes.
     */
    public static final String FLIGHT_ORDER_EXTRA_TYPE_NORMAL = "NORMAL";



    public static final int HOTEL_MAX_PRICE = 10000;

    /**
     * This limit is separate from HOTEL_MAX_ORDER_DAY (90), and the two are not tied together
     * here.
     */
    public static final int HOTEL_MAX_ORDER_DURATION = 20;

    // 飞机票出行规则的各个类型
    public static final String TRAVEL_RULE_TYPE_FLIGHT_D = "FLIGHT_D"; // 国内机票
    public static final String TRAVEL_RULE_TYPE_FLIGHT_I = "FLIGHT_I"; // 国际机票
    // 酒店出行规则的各个类型
    public static final String TRAVEL_RULE_TYPE_HOTEL = "HOTEL";
    // 火车票出行规则的各个类型
    public static final String TRAVEL_RULE_TYPE_TRAIN = "TRAIN";


    public static final String DEFAULT_CHANNEL = "ika";

    /**
     * The EXTRA_ keys below only need to be unique strings that sender and receiver both use.
     * Their naming styles differ (snake_case, dotted, upper case), and the value, not the style,
     * is what matters. A new key must not repeat an existing value.
     */
    public static final String EXTRA_FILTER = "filter";
    public static final String EXTRA_SELECT_FILTER = "select_filter";
    public static final String EXTRA_SELECT_STATION_FILTER = "select_station_filter";
    public static final String EXTRA_SELECT_SEAT_TYPE_FILTER = "select_seat_type_filter";
    public static final String EXTRA_SELECT_SEAT_TYPE = "select_seat_type";
    public static final String EXTRA_SELECT_POINT = "select_point";
    public static final String EXTRA_SELECT_HOTEL = "select_hotel";
    public static final String EXTRA_SELECT_ROOM_INFO = "select_room";// 选择的房间信息
    public static final String EXTRA_SELECT_INTERNATIONAL_CITY = "select_international_city";
    public static final String EXTRA_TRAIN_TICKET = "train_ticket";
    public static final String EXTRA_IS_RESIGN = "extra_is_resign";
    public static final String EXTRA_RESIGN_LEAVE_DATE = "extra_resign_leave_date";
    public static final String EXTRA_FROM_FILL_ORDER = "is_from_fill_order";
    public static final String EXTRA_SELECTED_DATE = "SelectDate";
    public static final String EXTRA_DATE = "Date";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_FROM_STATION = "from_station";
    public static final String EXTRA_TO_STATION = "to_station";
    public static final String EXTRA_LEAVE_DATE = "leave_date";
    public static final String EXTRA_SEAT_TYPE_ARRAYS = "seat_type_arrays";
    public static final String EXTRA_ORDER_NUMBER = "order_number";
    public static final String EXTRA_CITY_CHOSEN1 = "EXTRA_CITY_CHOSEN1";
    public static final String EXTRA_CITY_CHOSEN2 = "EXTRA_CITY_CHOSEN2";
    public static final String EXTRA_ARRROVAL_REASON = "EXTRA_ARRROVAL_REASON";
    public static final String EXTRA_IS_HOTEL = "is_hotel";
    public static final String EXTRA_IS_ADD_COPY = "is_add_copy";
    /**
     * Dotted keys such as this one are ordinary strings; the dots carry no structure.
     */
    public static final String EXTRA_MAX_PASSENGER_COUNT = "extra.max-passenger-count";
    public static final String EXTRA_SELECTED_FLIGHTS = "extra.selected-flights";
    public static final String EXTRA_TRIP_SEQUENCE = "trip.sequence";
    public static final String EXTRA_CABIN = "cabin";
    public static final String EXTRA_HOTEL_QUERY = "extra_hotel_query";
    public static final String EXTRA_HOTEL_BRAND_ID = "extra_hotel_brand_id";
    public static final String EXTRA_HOTEL_ICONS = "hotel_icons";
    public static final String EXTRA_HOTEL_SEARCH_LOCATION_POINT = "extra_hotel_search_location_point";
    public static final String EXTRA_HOTEL_SEARCH_SRC = "extra_hotel_search_src";
    public static final String EXTRA_HOTEL_SEARCH_HISTORY_PARAM = "extra_hotel_search_history_param";
    public static final String EXTRA_FLIGHT_SEARCH_PARAMS = "extra.flight-search.params";
    public static final String EXTRA_BOOK_NATION_PARAM = "extra.book-nation-param";
    public static final String EXTRA_TMC_COMPANY_ID = "extra.tmc.company-id";
    public static final String EXTRA_ACCOUNT_NAME = "extra_account_name";
    public static final String EXTRA_ACCOUNT_PASSWORD = "extra_account_password";
    public static final String EXTRA_IS_QIANGPIAO = "extra_is_qiangpiao";

    public static final String EXTRA_SELECT_START_TIME_FILTER = "select_start_time_filter";
    public static final String EXTRA_SELECT_ARRIVE_TIME_FILTER = "select_arrive_time_filter";
    public static final String EXTRA_SELECT_FILTER_STAR_RATED = "select_filter_star_rated";
    public static final String EXTRA_SELECT_FILTER_ROOM_STATUS = "select_filter_room_status";
    public static final String EXTRA_SELECT_FILTER_RANGE_START = "select_filter_range_start";
    public static final String EXTRA_SELECT_FILTER_RANGE_END = "select_filter_range_end";
    public static final String EXTRA_SELECTED_SORT_TYPE = "extra_selected_sort_type";
    public static final String EXTRA_SELECT_SORT_TYPE = "select_sort_type";
    public static final String EXTRA_SORT_TYPES = "extra_sort_types";
    public static final String EXTRA_SORT_TITLE = "extra_sort_title";
    public static final String EXTRA_CHECK_IN_DATE = "check_in_date";
    public static final String EXTRA_CHECK_OUT_DATE = "check_out_date";
    public static final String EXTRA_SELECT_CITY = "select_city";
    /**
     * This parameter name takes one of the three TYPE_VALUE strings that follow: "hotel_name",
     * "location" or "brand".
     */
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_NAME_TYPE_NAME = "type";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_NAME_TYPE_VALUE_NAME = "hotel_name";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_NAME_TYPE_VALUE_LOCATION = "location";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_NAME_TYPE_VALUE_BRAND = "brand";

    public static final String EXTRA_LOCATE_CITY_NAME = "locate_city_name";
    public static final String EXTRA_LOCATE_POINT = "locate_point";
    /**
     * The prefix ends in '&', so whatever is appended to it follows that separator.
     */
    public static final String LAST_BOOKING_CITY_PREFIX = "last_booking_city&";
    public static final String EXTRA_MULTI_SELECT_MODE = "extra_multi_select_mode";// 多选模式
    public static final String EXTRA_KEYWORD = "extra_keyword";

    /**
     * HYBRID_ROUTE_TAG and the EXTRA_HYBRID_ keys that follow are plain string keys like the
     * others.
     */
    public static final String HYBRID_ROUTE_TAG = "route-dongfeng";

    public static final String EXTRA_HYBRID_ACTION_BAR_TITLE = "extra_action_bar_title";
    public static final String EXTRA_HYBRID_URL = "extra_url";
    public static final String EXTRA_HYBRID_BACK = "extra_back";
    public static final String EXTRA_FLIGHTS_IDS = "flights_ids";
    public static final String EXTRA_FLIGHTS_ID = "flights_id";
    public static final String EXTRA_FLIGHT = "flight";

    /**
     * The int extra stored under this key takes one of the TRAVEL_TYPE_ codes, 1 to 7. Zero is not
     * among them, so a default of 0 when reading the extra matches no type.
     */
    public static final String EXTRA_TRAVEL_TYPE = "EXTRA_TRAVEL_TYPE";
    public static final int TRAVEL_TYPE_FLIGHT = 1;
    public static final int TRAVEL_TYPE_TRAIN = 2;
    public static final int TRAVEL_TYPE_HOTEL = 3;
    public static final int TRAVEL_TYPE_TAXI = 4;
    public static final int TRAVEL_TYPE_APPLY = 5;
    public static final int TRAVEL_TYPE_APPLY_ORDER = 6;
    public static final int TRAVEL_TYPE_REIMBURSE = 7;
    public static final String EXTRA_ORDER_ID = "order_id";

    // 商旅云订单的列表跳转到订单详情
    public static final String EXTRA_BUSINESS_TYPE = "business_type";
    /**
     * These three strings are the values paired with EXTRA_BUSINESS_TYPE when an order list opens
     * an order detail.
     */
    public static final String EXTRA_ORDER_TYPE_FLIGHT = "SME_FLIGHT_ORDER";
    public static final String EXTRA_ORDER_TYPE_TRAIN = "SME_TRAIN_ORDER";
    public static final String EXTRA_ORDER_TYPE_HOTEL = "SME_HOTEL_ORDER";

    //酒店缓存的参数
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_NAME_BRANDID = "brandId";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_SOURCE = "source";
    /**
     * The string values here are the real parameter names, spelling included. Renaming the
     * constant is harmless, but editing the string changes the key that is written and read.
     */
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_TARGET_ZONE_TYPE = "tagetZoneType";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_TARGET_ZONE_ID = "tagetZoneId";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_KEYWORD = "keyword";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_NAME = "name";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_ADDRESS = "address";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_LATITUDE = "latitude";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_LONGITUDE = "longitude";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_REVIEWSCORE = "reviewScore";
    public static final String SEARCH_HOTEL_HISTORY_PARAMETER_ID = "id";
    public static final String UNIT_RMB = "￥";

    /**
     * Round-trip and one-way are string codes. The two int codes index the legs of a round trip: 0
     * for outbound, 1 for return.
     */
    public static final String TICKET_TYPE_ROUND = "ticket.round"; // 往返
    public static final int TICKET_TYPE_ROUND_RETURN = 1; // 返程
    public static final int TICKET_TYPE_ROUND_TO = 0; // 去程
    public static final String TICKET_TYPE_SINGLE = "ticket.single"; // 单程

    // 当乘机人超过该数字时需要预警
    public static final int WARNING_FLIGHT_TICKET_MAX_NUMBER_LIMIT = 9;

    /**
     * Index 0 is empty so that index 1 is Sunday through index 7 for Saturday, matching
     * java.util.Calendar.DAY_OF_WEEK. For example, Calendar.MONDAY (2) gives "周一".
     */
    public static final String[] DAY_OF_WEEK = {"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * This array, ARRIVE_TIME_PARAM_LIST and ARRIVE_TIME_NUMBER_LIST are parallel, with 13 entries
     * each, and index i means the same time in all three. Hours after midnight keep counting past
     * 24: index 7 is the label "次日1:00", the parameter "25:00" and the number 25.
     */
    public static final String[] ARRIVE_TIME_LIST = {"18:00", "19:00", "20:00", "21:00", "22:00",
            "23:00", "次日0:00", "次日1:00", "次日2:00", "次日3:00", "次日4:00", "次日5:00", "次日6:00"};
    public static final String[] ARRIVE_TIME_PARAM_LIST = {"18:00", "19:00", "20:00", "21:00",
            "22:00", "23:00", "24:00", "25:00", "26:00", "27:00", "28:00", "29:00", "30:00"};
    public static final int[] ARRIVE_TIME_NUMBER_LIST = {18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};


    /**
     * The ORDER_ arrays are parallel too, with 20 entries from hour 11 to hour 30. Index 13 is
     * "次日0:00" in labels, "24:00" in parameters and 24 in numbers. Adding an entry to one array
     * means adding it at the same index in the other two.
     */
    public static final String[] ORDER_ARRIVE_TIME_LIST = {"11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00",
            "23:00", "次日0:00", "次日1:00", "次日2:00", "次日3:00", "次日4:00", "次日5:00", "次日6:00"};
    public static final String[] ORDER_ARRIVE_TIME_PARAM_LIST = {"11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00",
            "23:00", "24:00", "25:00", "26:00", "27:00", "28:00", "29:00", "30:00"};
    public static final int[] ORDER_ARRIVE_TIME_NUMBER_LIST = {11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};

    /**
     * Both arrays have three entries, and at each index the earliest time comes before the latest.
     */
    public static final String[] ARRIVE_EARLIEST_TIME_LIST = {"14:00", "18:00", "20:00"};
    public static final String[] ARRIVE_LATEST_TIME_LIST = {"18:00", "20:00", "23:00"};

    /**
     * This code and ORDER_STATUS_NEED_ASSESS are strings, so they must be compared with equals,
     * not as numbers.
     */
    public static final String SETTLE_ACCOUNT_TYPE_NOW_PAY = "0";

    public static final String ORDER_STATUS_NEED_ASSESS = "14";

    /**
     * The path is appended to HOST, not TMC_HOST, when the class loads, so setting "tmc.host"
     * moves this URL as well.
     */
    public static final String ORDER_UPLOAD_IMG_PATH = HOST + "/tmcs_uac/tmc/uploadFile.json";


    /**
     * A nested holder for two grid sizes, read as Constant.HotelClusterGrid.WIDTH and
     * Constant.HotelClusterGrid.HEIGHT.
     */
    public static class HotelClusterGrid {
        public static final int WIDTH = 56;
        public static final int HEIGHT = 40;
    }

    // 是否需要动态更新公司的企业信息
    public static final boolean IS_NEED_UPDATE_TMC_INFO = true;


    /**
     * This 90-day limit is distinct from HOTEL_MAX_ORDER_DURATION (20).
     */
    public static final int HOTEL_MAX_ORDER_DAY = 90;

    //火车票可以预定范围
    public static final int TRAIN_MAX_ORDER_DAY = 29;

    //最大可以选择的机票/火车票乘机人数
    public static final int TRAIN_MAX_PASSENGER  = 5;
}
