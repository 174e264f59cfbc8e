/*
 * Turns a numeric timestamp in seconds or milliseconds into the label by comparing it with local
 * midnight of today and of yesterday.
 */
package com.dalvarix.util.mq;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The time label of a chat message: "HH:mm" today, "昨天 HH:mm" yesterday, "yyyy-MM-dd" before.
 */
public class MQGetTimeUtil {

	public String getStrDate(String timestamp) {
		long time;
		try {
			time = Long.parseLong(timestamp.trim());
		} catch (RuntimeException e) {
			return "";
		}
		// Values below 10^11 are read as seconds: a ten-digit timestamp is multiplied by 1000,
		// while a thirteen-digit millisecond one passes unchanged.
		if (time < 100000000000L) {
			time *= 1000; // seconds
		}
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		long today = day.getTimeInMillis();
		// Stepping back one day from today's midnight gives yesterday's, and Calendar keeps that
		// right across month and year ends.
		day.add(Calendar.DAY_OF_MONTH, -1);
		long yesterday = day.getTimeInMillis();
		Date date = new Date(time);
		if (time >= today) {
			return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		} else if (time >= yesterday) {
			return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
}
