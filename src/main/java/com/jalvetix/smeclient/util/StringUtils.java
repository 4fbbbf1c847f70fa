/*
 * Static helpers that turn numbers, durations and Chinese numerals into display text, compare
 * calendar days, and test document numbers and name spellings against fixed patterns. The methods
 * share no state apart from two read-only tables that the numeral formatter reads.
 */
package com.jalvetix.smeclient.util;

import com.jalvetix.util.Logger;

import java.util.Calendar;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.DateUtils;

public class StringUtils {
	
	/**
	 * Whole values print without a decimal part: 3.0 gives "3" through an int cast, while 3.5
	 * gives "3.5" from Double.toString.
	 */
	public static String convertDoubleToString(double number){
		
		double doubleValue=Math.floor(number);
		
		if(doubleValue==number){//没有小数
			
			return Integer.toString((int)number);			
		}else{//有小数
			
			return Double.toString(number);
		}
	}
	
	/**
	 * 计算两个日期之间相差的天数
	 * @param fromDate
	 * @param toDate
	 * @return 相差天数，fromDate晚于toDate时为-1
	 */
	public static int calculateDayDifference(Calendar fromDate, Calendar toDate) {
		int result = 0;
		if (fromDate != null && toDate != null) {
			// A start later than the end returns -1 even on the same day, e.g. 10:00 against
			// 09:00; a null argument skips all of this and returns 0.
			if (fromDate.after(toDate))
				return -1;
			// Clones keep the caller's calendars unmoved, and the loop below steps the start
			// forward one day at a time until both fall on the same calendar day, so 1 Jan 23:00
			// to 3 Jan 01:00 counts 2.
			Calendar tempFromDate = (Calendar) fromDate.clone();
			Calendar tempToDate = (Calendar) toDate.clone();
			Logger.e("fromDate is "+tempFromDate);
			Logger.e("toDate is "+tempToDate);
			while (!DateUtils.isSameDay(tempFromDate, tempToDate)) {
				tempFromDate.add(Calendar.DATE, 1);
				result++;
			}
		}
		return result;
	}
	
	public static boolean isSameDay(Calendar fromDate, Calendar toDate){
		
		Logger.e("isSameDay() -- start");
		
		// Each calendar's year, month and day-of-month fields are read in its own time zone, and
		// both arguments must be non-null.
		int year1=fromDate.get(Calendar.YEAR);
		int year2=toDate.get(Calendar.YEAR);
		
		Logger.e("isSameDay() -- year-first is "+year1);
		Logger.e("isSameDay() -- year-second is "+year2);
		
		if(year1!=year2){//不是同一年
			
			return false;
		}else{
			
			int month1=fromDate.get(Calendar.MONTH);
			int month2=toDate.get(Calendar.MONTH);
			
			Logger.e("isSameDay() -- month-first is "+month1);
			Logger.e("isSameDay() -- month-second is "+month2);
			
			if(month1!=month2){//不是同一月份
				
				return false;
			}else{
				
				int day1=fromDate.get(Calendar.DAY_OF_MONTH);
				int day2=toDate.get(Calendar.DAY_OF_MONTH);
				
				Logger.e("isSameDay() -- month-first is "+day1);
				Logger.e("isSameDay() -- month-second is "+day2);
				
				if(day1!=day2){
					
					return false;
					
				}else{
					
					return true;
				}
			}
		}
	}
	
	/**
	 * 时间长度描述
	 * 
	 * @param duration
	 *            时长
	 * @return 时间长度描述
	 */
	public static String convertDurationDesc(long duration) {
		// Milliseconds are truncated to whole minutes, so 5,400,000 ms is 90 minutes and gives
		// "1时30分"; anything under one minute gives an empty string.
		int value = (int) (duration / 1000 / 60);// unit is minute

		int hour = value / 60;
		int minute = value % 60;

		StringBuilder builder = new StringBuilder();
		if (hour != 0) {
			builder.append(hour);
			builder.append("时");
		}
		if (minute > 0) {
			builder.append(minute);
			builder.append("分");
		}
		return builder.toString();
	}
	
	public static String convertDurationDesc(String duration){
		
		if(org.apache.commons.lang3.StringUtils.isEmpty(duration)){
			return null;
		}else{
			
			// Expects "hours:minutes"; a part that is missing or does not parse stays 0, so "2:05"
			// gives "2时5分", "3" gives "3时" and "0:00" gives an empty string.
			String[] parts = duration.split(":");
			
			int hour=0;
			int minute=0;
			try{
				hour=Integer.parseInt(parts[0]);
			}catch(Exception e){}
			
			try{
				minute=Integer.parseInt(parts[1]);
			}catch(Exception e){}

			StringBuilder builder = new StringBuilder();
			
			if (hour > 0) {
				builder.append(hour);
				builder.append("时");
			}
			if (minute > 0) {
				builder.append(minute);
				builder.append("分");
			}
			
			return builder.toString();
		}
	}

	/**
	 * 是否为护照
	 */
	public static boolean isPassport(String passport) {
		String idPattern = "[A-Z\\d]{5,30}";
		// matches() needs the whole string to fit, so only 5 to 30 uppercase ASCII letters or
		// digits pass; lowercase input fails.
		return Pattern.compile(idPattern).matcher(passport).matches();
	}

	/**
	 * 是否为港澳通行证
	 */
	public static boolean isHkmPassport(String passport) {
		String idPattern = "[A-Z][\\d]{8}";
		return Pattern.compile(idPattern).matcher(passport).matches();
	}

	/**
	 * 是否为台湾通行证
	 */
	public static boolean isTwPassport(String passport) {
		String idPattern = "[A-Z\\d]{1,20}";
		return Pattern.compile(idPattern).matcher(passport).matches();
	}

	/**
	 * 是否为姓名拼音
	 */
	public static boolean isNameSpell(String name) {
		String idPattern = "[A-Z]+/[A-Z]+";
		// Uppercase letters, one slash, then more uppercase letters, e.g. "AB/CD".
		return Pattern.compile(idPattern).matcher(name).matches();
	}

	/**
	 * Indexed by digit value; of chineseUnits, only the tens entry at index 1 is read.
	 */
	private static final String[] chineseDigits = new String[] { "零", "一", "二",
			"三", "四", "五", "六", "七", "八", "九" };
	private static final String[] chineseUnits = new String[] { "", "十", "百",
			"千", "万", "亿", "兆" };

	/**
	 * 把阿拉伯数字01234转换成中文零一二三四
	 * 
	 * @param i
	 * @return
	 */
	public static String formatDigitNumberByChinese(int i) {
		String tmp = String.valueOf(i);
		// The length of the decimal string picks the case: one digit maps directly, two digits
		// follow the tens rule, and anything longer comes back as plain digits, e.g. 100 gives
		// "100".
		if (tmp.length() == 1) {
			return chineseDigits[i];
		} else if (tmp.length() == 2) {
			if (i == 10) return chineseUnits[1];// 十
			if (i < 20)// 12 will parsed by 十二
				return chineseUnits[1] + chineseDigits[i % 10];
			else {
				int j = i % 10;
				if (j == 0) {// 20、30、40... need parsed as 二十、三十、四十...
					return chineseDigits[i / 10] + chineseUnits[1];
				} else// 26 need parsed by 二十六
					return chineseDigits[i / 10] + chineseUnits[1]
							+ chineseDigits[j];
			}
		}
		return tmp;
	}

	/**
	 * 分钟转换成多少多少天多少小时多少分钟
	 * @return
	 */
	public static String parseFlightTime(int totalMinutes) {
		StringBuilder builder = new StringBuilder();
		// Days come from whole hours and the hour part is what remains after days, so 1500 minutes
		// is 25 hours and gives "1天1小时0分钟"; minutes are always written, even when zero.
		int hours = totalMinutes / 60;
		int days = hours / 24;
		int minutes = totalMinutes % 60;
		if (days > 0) {
			builder.append(days).append("天");
		}
		if (hours % 24 > 0) {
			builder.append(hours % 24).append("小时");
		}
		builder.append(minutes).append("分钟");
		return builder.toString();
	}

	/**
	 * 值相同的字符，不管有无重复，均不报错的方法。<br>
	 * 如字符 abacc 和 aabbccc 返回结果为 true；aabbc 和 abac 的返回结果为false。
	 * 
	 * @param s
	 * @param t
	 * @return
	 */
	public static boolean hasSameCharacters(String s, String t) {
		// Bytes come from the default charset; each byte value is counted up for s and down for t,
		// and the result is true only when every count returns to zero, so "abc" and "cab" match
		// while "aab" and "ab" do not.
		byte[] s_bytes = s.getBytes();
		byte[] t_bytes = t.getBytes();
		int[] arr = new int[256];
		for (int i = 0; i < 256; i++) {
			arr[i] = 0;
		}
		for (int i = 0; i < s_bytes.length; i++) {
			++arr[s_bytes[i] & 0xFF];
		}
		for (int i = 0; i < t_bytes.length; i++) {
			--arr[t_bytes[i] & 0xFF];
		}
		for (int i = 0; i < 256; i++) {
			if (arr[i] != 0) {
				return false;
			}
		}
		return true;
	}

    public static boolean isImageUrl(final String url){
        boolean isJpg=false,isJPEG=false,isPng=false;

        if(url ==null) {
            return false;
        }

        // The suffix checks are case-sensitive, so ".JPG", or a query string after the extension,
        // gives false.
        isJpg = url.endsWith(".jpg");
        isJPEG = url.endsWith(".jpeg");
        isPng = url.endsWith(".png");

        return (isJpg||isJPEG||isPng);

    }
    
    public static boolean isLetter(char c) {
    	
    	// Only ASCII letters count.
    	return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }
}
