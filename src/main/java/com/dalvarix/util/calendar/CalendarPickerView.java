/*
 * Builds, inside a scroll view, one block per month between two dates, each with a title, a
 * weekday header and rows of seven day cells that show the day number and, when the supplied list
 * has that date, its price and room count. init fills the view and drops any half-made selection,
 * while dateShow stores the host screen and the values passed on. Taps then run a two-step
 * selection whose state lives in checkIn and checkInCell: an in-range tap marks the check-in day,
 * and a later tap on the same or a later day completes the range.
 */
package com.dalvarix.util.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.jiage.pojo.CalendarList;
import com.dalvarix.paiqi.view.PaiqiAlterActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 房态日历：一列月份，每天显示价格和可订房间数。先点入住日，再点离店日（不早于入住日），
 * 打开该日期段的修改页面并关闭宿主页面。
 */
public class CalendarPickerView extends ScrollView implements View.OnClickListener {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * Dates are kept as these zero-padded strings throughout, so String.compareTo orders them as
	 * the calendar does, e.g. "...-03-09" sorts before "...-03-10".
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private final LinearLayout months;
	private Activity host;
	private String roomId, mapStr, title, from;
	private TextView checkInCell;
	private String checkIn;

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		months = new LinearLayout(context);
		months.setOrientation(LinearLayout.VERTICAL);
		addView(months);
	}

	/** 选好日期段后打开修改页面所带的房间信息 */
	public void dateShow(Activity host, String roomId, String mapStr, String title, String from) {
		this.host = host;
		this.roomId = roomId;
		this.mapStr = mapStr;
		this.title = title;
		this.from = from;
	}

	/**
	 * 显示 minDate 所在月到 maxDate 所在月；minDate 到 maxDate 之间的日子可选。
	 * 两个开关由调用方传入，这里总是按日期段选择并显示每天的价格和房间数。
	 */
	public void init(Date minDate, Date selectedDate, Date maxDate, boolean rangeMode, boolean showDays, List<CalendarList> days) {
		// Indexes the supplied days by date string for the per-cell lookup; if two entries share a
		// date the later one wins, and a null list leaves every cell without price and rooms.
		Map<String, CalendarList> byDate = new HashMap<String, CalendarList>();
		if (days != null) {
			for (CalendarList day : days) {
				byDate.put(day.getDate(), day);
			}
		}
		String first = format.format(minDate), last = format.format(maxDate);
		// Dropping the old selection matters here, since checkInCell would otherwise point at a
		// view removed just below.
		checkIn = null;
		checkInCell = null;
		months.removeAllViews();
		Calendar month = Calendar.getInstance();
		month.setTime(minDate);
		// Starting from day 1 of the first month makes the loop compare whole months: with minDate
		// on the 20th and maxDate on the 10th two months later, the first days of all three months
		// are not after maxDate, the first of the next month is, so three blocks are drawn.
		month.set(Calendar.DAY_OF_MONTH, 1);
		while (format.format(month.getTime()).compareTo(last) <= 0) {
			addMonth(month, first, last, byDate);
			month.add(Calendar.MONTH, 1);
		}
	}

	private void addMonth(Calendar month, String first, String last, Map<String, CalendarList> byDate) {
		Context context = getContext();
		TextView name = label(context, month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
		name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		name.setPadding(0, 20, 0, 8);
		name.setTextColor(getResources().getColor(R.color.brand));
		months.addView(name);
		LinearLayout week = new LinearLayout(context);
		for (String w : WEEK) {
			week.addView(label(context, w));
		}
		months.addView(week);
		Calendar day = (Calendar) month.clone();
		// DAY_OF_WEEK counts Sunday as 1, matching the order of WEEK, so lead is the number of
		// blank cells before day 1; a month starting on a Wednesday (4) gets 3.
		int lead = day.get(Calendar.DAY_OF_WEEK) - 1;
		int count = day.getActualMaximum(Calendar.DAY_OF_MONTH);
		LinearLayout line = null;
		// A new row opens every seventh cell, and since i starts at 0, line is set before its
		// first use; lead 3 with 30 days gives 33 cells in rows starting at 0, 7, 14, 21 and 28.
		for (int i = 0; i < lead + count; i++) {
			if (i % 7 == 0) {
				line = new LinearLayout(context);
				months.addView(line);
			}
			TextView cell = label(context, "");
			line.addView(cell);
			if (i < lead) {
				continue;
			}
			// day is a clone, so moving its day of month leaves the caller's month cursor
			// untouched.
			day.set(Calendar.DAY_OF_MONTH, i - lead + 1);
			String date = format.format(day.getTime());
			CalendarList info = byDate.get(date);
			String text = String.valueOf(i - lead + 1);
			if (info != null) {
				text += "\n¥" + info.getPriceday() + "\n" + info.getSameroom() + "间";
			}
			cell.setText(text);
			cell.setTag(date);
			cell.setPadding(0, 8, 0, 8);
			// Only days inside the init range get the click listener, and onClick reads the tag
			// set above; the other days of the month are greyed and ignore taps.
			if (date.compareTo(first) >= 0 && date.compareTo(last) <= 0) {
				cell.setOnClickListener(this);
			} else {
				cell.setTextColor(getResources().getColor(R.color.disabled));
			}
		}
	}

	private static TextView label(Context context, String text) {
		TextView view = new TextView(context);
		// Zero width with weight 1 splits each row evenly among its cells, so a full row forms
		// seven equal columns.
		view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		view.setGravity(Gravity.CENTER);
		view.setTextColor(context.getResources().getColor(R.color.text_dark));
		view.setText(text);
		return view;
	}

	@Override
	public void onClick(View v) {
		String date = (String) v.getTag();
		// A tap becomes the new check-in when none is set yet or when it is earlier than the
		// current one, and the previously marked cell gets its plain look back first.
		if (checkIn == null || date.compareTo(checkIn) < 0) {
			if (checkInCell != null) {
				checkInCell.setBackgroundColor(0);
				checkInCell.setTextColor(getResources().getColor(R.color.text_dark));
			}
			checkIn = date;
			checkInCell = (TextView) v;
			checkInCell.setBackgroundColor(getResources().getColor(R.color.brand));
			checkInCell.setTextColor(getResources().getColor(R.color.text_light));
			return;
		}
		// A tap on the check-in day itself or any later day lands here, so a one-day range is
		// possible; host is set only by dateShow, which must have run before this point.
		Intent intent = new Intent(host, PaiqiAlterActivity.class);
		intent.putExtra("qitime", checkIn);
		intent.putExtra("zhitime", date);
		intent.putExtra("roomid", roomId);
		intent.putExtra("mapstr", mapStr);
		intent.putExtra("title", title);
		intent.putExtra("from", from);
		host.startActivity(intent);
		host.finish();
	}
}
