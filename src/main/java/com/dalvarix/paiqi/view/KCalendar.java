/*
 * Builds one month's grid in the constructor: a title row, a Sunday-first weekday row, then six
 * rows of seven day cells. Each real day's cell is kept under its yyyy-MM-dd key so fillDate can
 * colour it later. Clicks on any cell, blank ones included, go to the registered listener.
 */
package com.dalvarix.paiqi.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 一个月的日历格子。android:tag 为日历序号 i，显示本月之后第 i 个月；
 * 每个日期格的 tag 是日（空白格为 -1）。
 */
public class KCalendar extends LinearLayout implements View.OnClickListener {

	/**
	 * row counts day rows from 0, and col counts from 0 at the Sunday column; dateStr is empty for
	 * a blank cell, while date then falls on the 1st.
	 */
	public interface OnCalendarClickListener {
		void onDayClick(int row, int col, String dateStr, View cell, int calendarIndex, Date date);
	}

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private final int calendarIndex;
	private final Calendar month = Calendar.getInstance();
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/**
	 * Only real days of this month have entries, so fillDate ignores dates from other months.
	 */
	private final Map<String, TextView> cells = new HashMap<String, TextView>();
	private OnCalendarClickListener listener;

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The View constructor has already applied android:tag, so the tag can be read here; with
		// no tag the grid shows the current month.
		calendarIndex = getTag() == null ? 0 : Integer.parseInt(getTag().toString());
		// The 1st is set so that DAY_OF_WEEK below is the weekday the month starts on.
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.add(Calendar.MONTH, calendarIndex);
		TextView title = cell(context, month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
		title.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		title.setPadding(0, 16, 0, 8);
		addView(title);
		LinearLayout week = new LinearLayout(context);
		for (String w : WEEK) {
			week.addView(cell(context, w));
		}
		addView(week);
		// Sunday is 1 in Calendar, so this is the number of blank cells before the 1st.
		int first = month.get(Calendar.DAY_OF_WEEK) - 1;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int row = 0; row < 6; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				// Example: a month starting on Wednesday gives first 3, so row 0 col 3 is day 1
				// and cols 0 to 2 fall below 1 and stay blank; 42 cells cover the most a month
				// needs, six leading blanks plus 31 days.
				int day = row * 7 + col - first + 1;
				TextView cell = cell(context, day >= 1 && day <= days ? String.valueOf(day) : "");
				cell.setTag(day >= 1 && day <= days ? day : -1);
				cell.setPadding(0, 12, 0, 12);
				cell.setOnClickListener(this);
				if (day >= 1 && day <= days) {
					cells.put(dateOf(day), cell);
				}
				line.addView(cell);
			}
			addView(line);
		}
	}

	private static TextView cell(Context context, String text) {
		TextView view = new TextView(context);
		view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.DKGRAY);
		view.setText(text);
		return view;
	}

	private String dateOf(int day) {
		Calendar c = (Calendar) month.clone();
		c.set(Calendar.DAY_OF_MONTH, day);
		return format.format(c.getTime());
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		// The title and weekday rows are children 0 and 1, hence the minus 2 below.
		View line = (View) v.getParent();
		int day = (Integer) v.getTag();
		Calendar c = (Calendar) month.clone();
		// A blank cell's tag is -1, so the day is pinned to the 1st instead of letting the lenient
		// Calendar roll into the previous month.
		c.set(Calendar.DAY_OF_MONTH, Math.max(day, 1));
		listener.onDayClick(indexOfChild(line) - 2, ((LinearLayout) line).indexOfChild(v),
				day == -1 ? "" : format.format(c.getTime()), v, calendarIndex, c.getTime());
	}

	/** 给某天的格子填色，color 为 0 时清除 */
	public void fillDate(String date, int color) {
		TextView cell = cells.get(date);
		if (cell != null) {
			cell.setBackgroundColor(color);
			cell.setTextColor(color == 0 ? Color.DKGRAY : Color.WHITE);
		}
	}

	public void fillDates(List<String> dates, int color) {
		for (String date : dates) {
			fillDate(date, color);
		}
	}

	/** year 为 Date.getYear()（1900 起），month 从 0 起，-1 即上一年 12 月 */
	public int getMonthDays(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar is lenient, so month -1 rolls over to December of year + 1899.
		c.set(year + 1900, month, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
