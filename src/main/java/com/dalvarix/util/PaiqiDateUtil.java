/*
 * Expands date ranges into lists of yyyy-MM-dd strings: each helper builds the two ends, and
 * getDates walks one day at a time. Comparing the strings gives date order because the format is
 * fixed width and zero padded.
 */
package com.dalvarix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 排期日历用的日期工具，日期格式 yyyy-MM-dd
 */
public class PaiqiDateUtil {

	/** startDate 到 endDate 的每一天（含两端）；后两个参数是同样的日期写成 yyyyMMdd */
	public static List<String> getDatesBetween(String startDate, String endDate, String startDigits, String endDigits) {
		// Only the first two arguments reach getDates.
		return getDates(startDate, endDate);
	}

	/** date 所在月的 1 号到 date */
	public static List<String> getDatesFromMonthStart(String date) {
		return getDates(date.substring(0, 8) + "01", date);
	}

	/** startDate 到它所在月的第 monthDays 天 */
	public static List<String> getDatesToMonthEnd(String startDate, Date date, int monthDays) {
		// The day is padded to two digits, so 9 becomes 09 and the end string compares correctly.
		return getDates(startDate, startDate.substring(0, 8) + (monthDays < 10 ? "0" : "") + monthDays);
	}

	/** 日期中的日 */
	public static int getDay(String date) {
		return Integer.parseInt(date.substring(8, 10));
	}

	private static List<String> getDates(String from, String to) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		List<String> dates = new ArrayList<String>();
		Calendar day = Calendar.getInstance();
		try {
			day.setTime(format.parse(from));
		} catch (ParseException e) {
			// An unparseable start gives an empty list, and so does an end before the start,
			// because the first comparison fails.
			return dates;
		}
		for (String d = format.format(day.getTime()); d.compareTo(to) <= 0; d = format.format(day.getTime())) {
			dates.add(d);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates;
	}
}
