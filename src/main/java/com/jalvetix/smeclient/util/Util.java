/*
 * Static helpers for the client's screens: booking date checks, matching city names across hotel
 * and train data, dp and pixel conversion, view id generation, masking of document and phone
 * numbers, choosing a passenger's current train ticket, and labels for status codes. Masking
 * happens only when SmeCache reports both business mode and privacy protection, and the id counter
 * is the only mutable shared state.
 */
package com.jalvetix.smeclient.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.train.domain.TrainOrderDetail;
import com.jalvetix.util.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.time.DateUtils;

public class Util {

    /**
     * 确保本机与服务器时间较为接近，再调用该方法
     *
     * @param calendar
     * @return 时间是否有效
     */
    public static boolean isDateValid(Calendar calendar) {
        Calendar now = Calendar.getInstance();
        // Any earlier time today counts as valid too, since the same-day test comes before the
        // not-before-now test.
        return DateUtils.isSameDay(now, calendar) || !calendar.before(now);
    }

    /**
     * 根据城市名称找到相应的酒店城市对象HotelCity。
     *
     * @param cities
     * @param cityName
     * @return
     */
    public static HotelCity findHotelCity(List<HotelCity> cities, String cityName) {
        Logger.e("findHotelCity()-- cityName is " + cityName);
        // Returns the first city in list order whose name equals cityName exactly or after both
        // are normalised, so "北京市(北京)" matches "北京".
        for (HotelCity city : cities) {
            if (city.getName().equals(cityName))
                return city;
            if (getRealCityName(city.getName()).equals(getRealCityName(cityName)))
                return city;
        }
        return null;
    }

    /*火车站名转换为城市名：
       武昌==武汉、汉口==武汉、上海虹桥==上海、沙坪坝==重庆、犀浦==成都、大明湖==济南
       以及长度大于2且以 东 南 西 北 结尾的站名去掉最后一个字
    */
    public static String getTrainCityName(String cityName) {
        Map<String, String> map = new HashMap<>(0);
        map.put("武昌", "武汉");
        map.put("汉口", "武汉");
        map.put("上海虹桥", "上海");
        map.put("沙坪坝", "重庆");
        map.put("犀浦", "成都");
        map.put("大明湖", "济南");
        // Exact station aliases win first; otherwise a name longer than two characters that ends
        // in 东, 南, 西 or 北 drops that character, so "北京西" gives "北京" while "济南" is kept.
        for (String key : map.keySet()) {
            if (cityName.equals(key))
                return map.get(key);
        }
        char last = cityName.charAt(cityName.length() - 1);
        if ((cityName.length() > 2) && ("东南西北".indexOf(last) != -1)) {
            return cityName.substring(0, cityName.length() - 1);
        }
        return cityName;
    }

    /**
     * ××（地址）规范为 地址
     *
     * @param city
     * @return
     */
    private static String getRealCityName(String city) {
        if (org.apache.commons.lang3.StringUtils.isEmpty(city))
            return null;


        String subCity = city;
        // Text from the first ASCII "(" on is cut and the rest trimmed, then one trailing 市 or 县
        // is dropped; null or empty input returns null.
        int p = city.indexOf("(");
        if (p != -1) {
            subCity = org.apache.commons.lang3.StringUtils.trimToEmpty(city.substring(0, p));
        }
        return subCity.endsWith("市") || subCity.endsWith("县")
                ? subCity.substring(0, subCity.length() - 1) : subCity;
    }


    /**
     * dp转为像素点
     *
     * @param context
     * @param dp
     * @return
     */
    public static int dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 2.5 is 7.5,
        // plus 0.5 gives 8 rather than 7.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 像素点转设备相关的像素
     *
     * @param context
     * @param px
     * @return
     */
    public static int px2Dp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in reverse: 7 px at density 2.0 is 3.5, plus 0.5 gives 4.
        return (int) (px / scale + 0.5f);
    }

    /**
     * 将火车票的到达时间转换成人类易读的格式－增加次日标志
     *
     * @param arrival 格式为时:分，可为25:20这种格式
     * @return 跨天之后格式为 次日02:30
     */
    public static String convertArrivalTimeToUnderstandableString(String arrival) {
        if (arrival == null)
            return null;
        String[] split = arrival.split(":");
        if (split.length != 2)
            return null;

        // Only hours past 24 get the prefix: "25:20" gives "次日01:20", while "24:30" has an
        // interval of 0 and comes back unchanged.
        int interval = Integer.valueOf(split[0]) - 24;
        return interval > 0 ? String.format("次日%1$02d:%2$02d", Integer.valueOf(split[0]) - 24, Integer.valueOf(split[1])) : arrival;
    }

    private final static AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Generate a value suitable for use in {@link View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        for (;;) {
            // Compare-and-set retries whenever another thread moved the counter in between, so
            // concurrent callers get distinct values.
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean canBookFlight(Date flightDate) {
        return canBookFlight(null, flightDate);
    }

    /**
     * 
     * @param nowDate 为null时使用当前时间
     * @param flightDate
     * @return 起飞时间是否晚于基准时间一小时以上
     */
    public static boolean canBookFlight(Date nowDate, Date flightDate) {
        Calendar earliestDeparture = Calendar.getInstance();
        if(null != nowDate) {
            earliestDeparture.setTime(nowDate);
        }
        // The baseline, nowDate or the current time, moves one hour ahead and the flight must be
        // strictly later, so a departure exactly one hour away is refused.
        earliestDeparture.add(Calendar.HOUR_OF_DAY, 1);
        Calendar departure = Calendar.getInstance();
        departure.setTime(flightDate);

        return departure.after(earliestDeparture);
    }

    public static String privacyProctectIdNo(String idNo) {
        if (null != idNo && !idNo.equals("") && SmeCache.isBusiness() && SmeCache.isPrivacyProtected()) {
            // Keeps the first 6 characters and everything from index 14 on, with 8 stars between,
            // so an 18-character number keeps its last 4; the input needs at least 14 characters.
            idNo = idNo.substring(0, 6) + "********" + idNo.substring(14);
        }
        return idNo;
    }

    public static String privacyProctectMobile(String mobileNo) {
        if (null != mobileNo && !mobileNo.equals("") && SmeCache.isBusiness() && SmeCache.isPrivacyProtected()) {
            // Keeps the first 3 and everything from index 7 on, so an 11-digit number shows four
            // stars in place of its middle digits.
            mobileNo = mobileNo.substring(0, 3) + "****" + mobileNo.substring(7);
        }
        return mobileNo;
    }

    public static String privacyProctectPassportNo(String passportNo) {
        if(null != passportNo && !passportNo.equals("") && SmeCache.isBusiness() && SmeCache.isPrivacyProtected()) {
                // Numbers of nine or more characters keep the first 3 and everything from index 7;
                // shorter ones keep the first 3 and gain length minus 4 stars, so 8 characters
                // become 3 plus 4 stars.
                if(passportNo.length() >= 9){
                    passportNo = passportNo.substring(0, 3) + "****" + passportNo.substring(7);
                } else{
                    String tmpPassportNo = passportNo.substring(0, 3);
                    for (int i = 4; i < passportNo.length(); i++)
                    {
                        tmpPassportNo += "*";
                    }
                    passportNo = tmpPassportNo;
                }
            return passportNo;
        }
        return  passportNo;
    }

    public static String privacyProctectOtherCode(String credentialsNo) {
        if (credentialsNo == null || credentialsNo.equals(""))
            return credentialsNo;
        // 含有非单字节字符时不做处理
        if (credentialsNo.getBytes().length != credentialsNo.length()){
            return credentialsNo;
        }

        if (SmeCache.isBusiness() && SmeCache.isPrivacyProtected()) {
            int len = credentialsNo.length();
            // Over five characters keeps the first 3 and last 2, e.g. "ABCDEFGH" becomes
            // "ABC****GH"; three to five keeps the first and last, e.g. "ABCD" becomes "A****D";
            // one or two stay as they are.
            if (len > 5)
                credentialsNo = credentialsNo.substring(0, 3) + "****" + credentialsNo.substring(len-2);
            else if (len<=5 && len>2)
                credentialsNo = credentialsNo.substring(0, 1) + "****" + credentialsNo.substring(len-1);
        }
        return credentialsNo;

    }

    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        try {
            // The lookup throws NameNotFoundException when the package is absent, which becomes
            // false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * @param departdate 日期
     * @return 明天 后天 今天 或空字符串
     */
    public static String getTodayOrTomorrow(long departdate) {
        int zoneOffset = Calendar.getInstance().getTimeZone().getRawOffset();
        // Adding the zone's raw offset before dividing by a day's milliseconds turns both instants
        // into local day numbers; a gap of 0, 1 or 2 picks 今天, 明天 or 后天, and any other gap, past
        // days included, gives an empty string.
        long start = (System.currentTimeMillis() + zoneOffset) / (1000*60*60*24);
        long departStart = (departdate + zoneOffset) / (1000*60*60*24);
        return (departStart - start == 0) ? "今天" : ((departStart - start == 1) ? "明天"
                : (departStart - start == 2) ? "后天" : "");
    }


    /**
     * 根据车次状态显示不同的车票信息
     * @param trainPassenger
     * @return
     */
    public static TrainOrderDetail.Ticket getRecentTickets(TrainOrderDetail.TrainPassenger trainPassenger) {
        return getRecentTicket(trainPassenger);
    }

    /**
     * 获取最近的车票
     * @param trainPassenger
     * @return
     */
    public static TrainOrderDetail.Ticket getRecentTicket(TrainOrderDetail.TrainPassenger trainPassenger) {
        // Starts from the last ticket in the view list, so the list must not be empty.
        return getRecentTicket(trainPassenger, trainPassenger.getTicketViewList().size()-1);
    }

    /**
     * 递归获取有效最近的车票
     * @param trainPassenger
     * @param len
     * @return
     */
    private static TrainOrderDetail.Ticket getRecentTicket(TrainOrderDetail.TrainPassenger trainPassenger, int len) {
        int size = len;
        TrainOrderDetail.Ticket resultTicket = trainPassenger.getTicketViewList().get(len);
        // A ticket with status "9", "92" or "93" is passed over for the one before it, recursing
        // while earlier tickets remain; the first ticket is returned even when its status is one
        // of these.
        if (resultTicket.getStatusCode().equals("9") || resultTicket.getStatusCode().equals("92") || resultTicket.getStatusCode().equals("93")){
            TrainOrderDetail.Ticket recentTicket;
            if (len >= 1){
                recentTicket = trainPassenger.getTicketViewList().get(len - 1);
                size = len - 1;
            }else{
                recentTicket = trainPassenger.getTicketViewList().get(0);
                size = 0;
            }
            if (size > 0){
                resultTicket = getRecentTicket(trainPassenger, size);
            }else{
                resultTicket = recentTicket;
            }
        }
        return resultTicket;
    }
    
	public static String getApplyStatusName(String code) {
        // Codes outside these five map to 未知, and the comparison is case-sensitive.
        if(code.equals("CREATE")){
            return "已提交";
        }else if(code.equals("OK")){
            return "通过";
        }else if(code.equals("DELETE")){
            return "已取消";
        }else if(code.equals("NO")){
            return "已驳回";
        }else if(code.equals("TEMP")){
            return "暂存";
        }else{
            return "未知";
        }
    }

}
