/*
 * Lets the user pick a stay period on four month calendars and passes it on to PaiqiAlterActivity.
 * Every calendar reports taps to onDayClick, which uses clickStep as a two-tap state machine. The
 * first tap on a non-empty cell fixes startDate and highlights it. The second tap either undoes
 * the first (same day), rejects an earlier day, or highlights the range and fills the day and
 * month fields. Once both ends are set, returnResult stores them in a result intent, opens
 * PaiqiAlterActivity with the two date strings and the room extras, and closes this screen.
 */
package com.dalvarix.paiqi.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvarix.R;
import com.dalvarix.util.ConfigPrefs;
import com.dalvarix.util.PaiqiDateUtil;
import com.dalvarix.util.SessionManager;

import java.util.Date;

/**
 * 选择排期日期的Activity
 */
public class PaiqiActivity extends Activity implements KCalendar.OnCalendarClickListener {
	/** 该活动的标题 */
	private TextView titleView;
	/** 日历 */
	private KCalendar calendar0;
	/** 日历 */
	private KCalendar calendar1;
	/** 日历 */
	private KCalendar calendar2;
	/** 日历 */
	private KCalendar calendar3;
	/** 入住开始天 */
	private int checkInDay = -1;
	/** 入住开始月份 */
	private int checkInMonth = -1;
	/** 入住结束天 */
	private int checkOutDay = -1;
	/** 入住结束月份 */
	private int checkOutMonth = -1;
	/** 入住开始日期所在列 */
	private int checkInCol = -1;
	/** 入住结束日期所在列 */
	private int checkOutCol = -1;
	/** 入住日期 */
	private String startDate = "";
	/** 退房日期 */
	private String endDate = "";
	/** 点击次数，为1时才可以选择退房日期 */
	private int clickStep = 0;

	/**
	 * Read from the launching intent in onCreate and forwarded unchanged to PaiqiAlterActivity,
	 * title under the key title and roomCount under shuliang.
	 */
	private String title;
	private String roomCount;
	private SessionManager session = SessionManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paiqi);
		session.addActivity(this);
		// 初始化用户偏好设置
		new ConfigPrefs(PaiqiActivity.this, "config");

		Intent i = getIntent();
		title = i.getStringExtra("biaoti");
		roomCount = i.getStringExtra("shuliang");

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("排期管理");

		bindCalendars();
	}

	/**
	 * 给每个日历控件绑定点击事件
	 */
	private void bindCalendars() {
		// 获得当前的月份日历控件
		calendar0 = (KCalendar) findViewById(R.id.rili_tag0);
		// 获得下一个月份日历控件
		calendar1 = (KCalendar) findViewById(R.id.rili_tag1);
		// 获得下下个月份日历控件
		calendar2 = (KCalendar) findViewById(R.id.rili_tag2);
		// 获得下下下个月份日历控件
		calendar3 = (KCalendar) findViewById(R.id.rili_tag3);
		// onDayClick tells the calendars apart only by its calendarIndex argument, which its
		// switches map as 0 to calendar0 through 3 to calendar3.
		calendar0.setOnCalendarClickListener(this);
		calendar1.setOnCalendarClickListener(this);
		calendar2.setOnCalendarClickListener(this);
		calendar3.setOnCalendarClickListener(this);
	}

	/**
	 * 该方法返回用户选择结果
	 */
	public void returnResult() {
		// This result intent is used only if the caller started this screen for a result. The
		// chosen dates are also sent on to PaiqiAlterActivity.
		Intent i = new Intent();
		// Days and months are ints parsed in onDayClick just before this call; the columns are the
		// grid columns of the two tapped cells.
		i.putExtra("check_in_day", checkInDay);
		i.putExtra("check_out_day", checkOutDay);
		i.putExtra("check_in_month", checkInMonth);
		i.putExtra("check_out_month", checkOutMonth);
		i.putExtra("check_in_col", checkInCol);
		i.putExtra("check_out_col", checkOutCol);
		this.setResult(Activity.RESULT_OK, i);
		Toast.makeText(this, "于" + checkInMonth + "月" + checkInDay + "日 至"
				+ checkOutMonth + "月" + checkOutDay + "日", Toast.LENGTH_LONG)
				.show();

		Intent intentP = new Intent();
		intentP.setClass(PaiqiActivity.this, PaiqiAlterActivity.class);
		intentP.putExtra("qitime", startDate);
		intentP.putExtra("zhitime", endDate);
		// The room id is not kept by this activity; it is read again from the launching intent, so
		// a caller that omits roomid forwards null.
		intentP.putExtra("roomid", getIntent().getStringExtra("roomid"));
		intentP.putExtra("from", "paiqi");
		intentP.putExtra("title", title);
		intentP.putExtra("shuliang", roomCount);
		startActivity(intentP);
		// Finishing right after startActivity means going back from PaiqiAlterActivity skips this
		// screen.
		finish();
	}

	/**
	 * 日期点击事件
	 * 
	 * @param row
	 *            点击日历的第几行
	 * @param col
	 *            点击了日历的第几列
	 * @param dateStr
	 *            点击的日期
	 * @param date
	 *            点击的日期是哪天
	 */
	@Override
	public void onDayClick(int row, int col, String dateStr, View view,
			int calendarIndex, Date date) {
		// 将点击的View的tag值转化为Integer类型
		int index = (Integer) view.getTag();
		/** 如果点击的日期是空的，则不处理 */
		if (clickStep == 0 && index != -1) {
			startDate = dateStr;
			checkInCol = col;
			// Moving to step 1 makes the next valid tap be read as the check-out date.
			clickStep++;
			/** 判断点击的是哪一个日历 */
			switch (calendarIndex) {
			// Only the tapped calendar is repainted; a calendarIndex outside 0 to 3 still records
			// the start date but highlights nothing.
			case 0:// 如果是第一个日历控件被点击
				/** 将点击后的日期填充 */
				calendar0.fillDate(dateStr, Color.parseColor("#189DC3"));
				break;
			case 1:// 如果是第二个日历控件被点击
				/** 将点击后的日期填充 */
				calendar1.fillDate(dateStr, Color.parseColor("#189DC3"));
				break;
			case 2:// 如果是第三个日历控件被点击
				/** 将点击后的日期填充 */
				calendar2.fillDate(dateStr, Color.parseColor("#189DC3"));
				break;
			case 3:// 如果是第四个日历控件被点击
				/** 将点击后的日期填充 */
				calendar3.fillDate(dateStr, Color.parseColor("#189DC3"));
				break;
			}
		} else if (clickStep == 1 && index != -1) {// 如果是第二次点击
			/**
			 * 开始和结束日期在同一个月时填充两者之间的日期，否则填充跨月的日期
			 */
			endDate = dateStr;
			checkOutCol = col;
			/** 开始日期和结束日期都将 ”-“替换成空字符串 */
			String start = startDate.replaceAll("-", "");
			String end = endDate.replaceAll("-", "");
			/** 如果开始日期和结束日期相等 */
			if (startDate.equals(endDate)) {
				// Tapping the start date again undoes the first tap: the cell is repainted with
				// color 0, clickStep drops back to 0 and checkInCol is reset, so the clickStep > 0
				// check below skips returnResult.
				switch (calendarIndex) {
				case 0:/** 因为开始和结束日期相等，所以清除第一个日历控件 */
					calendar0.fillDate(dateStr, 0);
					break;
				case 1:/** 因为开始和结束日期相等，所以清除第二个日历控件 */
					calendar1.fillDate(dateStr, 0);
					break;

				case 2:/** 因为开始和结束日期相等，所以清除第三个日历控件 */
					calendar2.fillDate(dateStr, 0);
					break;
				case 3:/** 因为开始和结束日期相等，所以清除第四个日历控件 */
					calendar3.fillDate(dateStr, 0);
					break;
				}
				/** 点击次数减一，为0次 */
				clickStep--;
				checkInCol = -1;
			} else {
				/** 如果开始时间小于结束时间 */
				if (Integer.parseInt(start) < Integer.parseInt(end)) {
					// Characters 5 to 6 (yyyy-MM-dd) are compared as the month.
					if (startDate.substring(5, 7).equals(endDate.substring(5, 7))) {
						// Same month: one calendar holds both ends, so a single fillDates call
						// paints the whole range.
						switch (calendarIndex) {
						case 0:
							// 将开始日期到结束日期中间的日期填充
							calendar0.fillDates(PaiqiDateUtil.getDatesBetween(
									startDate, endDate, start, end), Color
									.parseColor("#189DC3"));
							break;
						case 1:
							// 将开始日期到结束日期中间的日期填充
							calendar1.fillDates(PaiqiDateUtil.getDatesBetween(
									startDate, endDate, start, end), Color
									.parseColor("#189DC3"));
							break;
						case 2:
							// 将开始日期到结束日期中间的日期填充
							calendar2.fillDates(PaiqiDateUtil.getDatesBetween(
									startDate, endDate, start, end), Color
									.parseColor("#189DC3"));
							break;
						case 3:
							// 将开始日期到结束日期中间的日期填充
							calendar3.fillDates(PaiqiDateUtil.getDatesBetween(
									startDate, endDate, start, end), Color
									.parseColor("#189DC3"));
							break;
						}
					} else {
						// Different months: the tapped calendar is painted from its month start to
						// the end date, and the calendar before it from startDate to its month
						// end, sized by getMonthDays with the tapped date's getYear() and
						// getMonth() - 1. Case 0 has no branch because no calendar comes before
						// calendar0.
						switch (calendarIndex) {
						case 1:// 填充本月和上个月中选中的日期
							calendar1.fillDates(
									PaiqiDateUtil.getDatesFromMonthStart(dateStr),
									Color.parseColor("#189DC3"));
							calendar0.fillDates(PaiqiDateUtil.getDatesToMonthEnd(
									startDate, date, calendar0.getMonthDays(
											date.getYear(),
											date.getMonth() - 1)), Color
									.parseColor("#189DC3"));
							break;
						case 2:// 填充本月和上个月中选中的日期
							calendar2.fillDates(
									PaiqiDateUtil.getDatesFromMonthStart(dateStr),
									Color.parseColor("#189DC3"));
							calendar1.fillDates(PaiqiDateUtil.getDatesToMonthEnd(
									startDate, date, calendar1.getMonthDays(date
											.getYear(), date.getMonth() - 1)), Color
									.parseColor("#189DC3"));
							break;
						case 3:// 填充本月和上个月中选中的日期
							calendar3.fillDates(
									PaiqiDateUtil.getDatesFromMonthStart(dateStr),
									Color.parseColor("#189DC3"));
							calendar2.fillDates(PaiqiDateUtil.getDatesToMonthEnd(
									startDate, date, calendar2.getMonthDays(date
											.getYear(), date.getMonth() - 1)), Color
									.parseColor("#189DC3"));
							break;
						}
					}
				} else {
					// 如果结束日期小于开始日期，则Toast退房日期不能早于入住日期
					Toast.makeText(this, "退房日期不能早于入住日期",
							Toast.LENGTH_SHORT).show();
					// Returning here keeps clickStep at 1 and the start cell highlighted, so the
					// next tap is taken as a new check-out date.
					return;
				}
			}
			// 如果点击次数为1
			if (clickStep > 0) {
				// 获得开始日期的日子转化为int类型
				checkInDay = PaiqiDateUtil.getDay(startDate);
				// 获得开始日期的月份转化为int类型
				checkInMonth = Integer.parseInt(startDate
						.substring(5, 7));
				// 获得结束日期的日子转化为int类型
				checkOutDay = PaiqiDateUtil.getDay(endDate);
				// 获得结束日期的月份转化为int类型
				checkOutMonth = Integer.parseInt(endDate.substring(5, 7));
				// Months come from characters 5 and 6 of the date strings, so an endDate whose
				// month reads 04 gives checkOutMonth 4.
				returnResult();
			}
		}
	}
}
