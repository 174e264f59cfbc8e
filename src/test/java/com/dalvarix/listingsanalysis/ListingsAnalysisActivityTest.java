/*
 * Tests the listings analysis screen, which shows a table of monthly page views and a daily chart
 * for one month. open() logs in, launches the screen and waits until both the three table rows and
 * a chart are present. Chart contents are read through reflection on the chart view's values field
 * and compared with the seeded JSON arrays. The month strip is driven by raw touch events. The
 * last two tests build LineChartView and TrendChartView directly to check repeatable drawing and
 * that trend line y values stay inside the view's bounds.
 */
package com.dalvarix.listingsanalysis;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.listingsanalysis.view.LineChartView;
import com.dalvarix.listingsanalysis.view.ListingsAnalysisActivity;
import com.dalvarix.listingsanalysis.view.TrendChartView;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ListingsAnalysisActivityTest extends AppTest {

	/** The values the chart on show draws, or null while there is none. */
	private static String chart(ListingsAnalysisActivity activity) {
		ViewGroup line = (ViewGroup) activity.findViewById(R.id.rl_listingsanalysis_line);
		if (line.getChildCount() == 0) {
			return null;
		}
		// Reads the first child's private values list by reflection and strips spaces, so its text
		// matches Gson's compact array form, for example [3,9,4].
		List<Integer> values = ReflectionHelpers.getField(line.getChildAt(0), "values");
		return values.toString().replace(" ", "");
	}

	private String seed(String month, String key) {
		// Gives the seeded daily series for a month and key as compact JSON text, directly
		// comparable with chart().
		JsonArray days = backend.store().obj("listing_stats").getAsJsonObject(month).getAsJsonArray(key);
		return days.toString();
	}

	private static String monthShown(ListingsAnalysisActivity activity) {
		return ((TextView) activity.findViewById(R.id.tv_listingsanalysis_monthshow)).getText().toString();
	}

	private static ListView table(ListingsAnalysisActivity activity) {
		return (ListView) activity.findViewById(R.id.lv_listingsanalysis);
	}

	private ListingsAnalysisActivity open() {
		logIn();
		ListingsAnalysisActivity activity = AppRunner.launch(ListingsAnalysisActivity.class, new Intent());
		// Returns only once both the table and the chart have loaded, so tests never inspect a
		// half-filled screen.
		assertTrue(AppRunner.waitUntil(() -> table(activity).getAdapter().getCount() == 3
				&& chart(activity) != null));
		return activity;
	}

	@Test
	public void showsMonthlyPageViewsAndTheNewestMonthsDailyCharts() {
		ListingsAnalysisActivity activity = open();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			rows.append(AppRunner.texts(table(activity).getAdapter().getView(i, null, table(activity))));
		}
		// Each row is a month and its page-view total, with the newest month first.
		assertEquals("[2026-12, 2022][2026-11, 1685][2026-10, 1398]", rows.toString());
		// The month label shows only the month number of the newest month.
		assertEquals("12", monthShown(activity));
		assertEquals(seed("2026-12", "pv"), chart(activity));

		activity.findViewById(R.id.tv_listingsanalysis_orders).performClick();
		// Tapping orders swaps the chart to the orders series. The result is polled because the
		// swap need not finish within the click.
		assertTrue(AppRunner.waitUntil(() -> seed("2026-12", "orders").equals(chart(activity))));
	}

	@Test
	public void aMonthPickedOnTheStripShowsItsCharts() {
		ListingsAnalysisActivity activity = open();
		activity.findViewById(R.id.btn_listingsanalysis_month).performClick();
		// Letting the UI settle lays out the strip, so its children have real positions for the
		// touch below.
		AppRunner.settle(100);
		ViewGroup strip = (ViewGroup) activity.findViewById(R.id.hlv_listingsanalysis_month);
		// The strip lists three months, oldest first, and hides the chart area while it is open.
		assertEquals("[10, 月, 11, 月, 12, 月]", AppRunner.texts(strip).toString());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_listingsanalysis_charts).getVisibility());
		View november = strip.getChildAt(1);
		// A down event and an up event 50 ms apart, both at the horizontal centre of the second
		// child, make a tap on November.
		float x = november.getLeft() + november.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
		assertTrue(AppRunner.waitUntil(() -> seed("2026-11", "pv").equals(chart(activity))));
		assertEquals("11", monthShown(activity));

		activity.findViewById(R.id.tv_listingsanalysis_orders).performClick();
		assertTrue(AppRunner.waitUntil(() -> seed("2026-11", "orders").equals(chart(activity))));
	}

	@Test
	public void aMonthWithoutDailyCountsShowsTheEmptyChartLayout() {
		// The December page-view series is emptied before launch, so the first load already finds
		// no daily counts.
		backend.store().obj("listing_stats").getAsJsonObject("2026-12").add("pv", new JsonArray());
		logIn();
		ListingsAnalysisActivity activity = AppRunner.launch(ListingsAnalysisActivity.class, new Intent());
		assertTrue(AppRunner.waitUntil(() -> activity.findViewById(R.id.ll_listingsanalysis_monthnull).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, activity.findViewById(R.id.ll_listingsanalysis_tu).getVisibility());
	}

	/**
	 * Renders a view into a bitmap of its own size, so the view must be laid out first or its
	 * width and height are zero.
	 */
	private static Bitmap drawn(View chart) {
		Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aChartDrawnAgainLooksTheSame() {
		List<Integer> values = Arrays.asList(3, 9, 4, 7, 5, 8);
		for (View chart : Arrays.asList(new LineChartView(RuntimeEnvironment.getApplication(), values, 9),
				new TrendChartView(RuntimeEnvironment.getApplication(), values, null))) {
			// Both charts get fixed 180 by 300 bounds before they are drawn.
			chart.layout(0, 0, 180, 300);
			assertTrue(drawn(chart).sameAs(drawn(chart)));
		}
	}

	@Test
	public void theTrendLineStaysInsideTheViewForAnyValues() {
		List<Float> ys = new ArrayList<Float>();
		// This canvas records the two y values of each drawLine call instead of painting.
		Canvas canvas = new Canvas(Bitmap.createBitmap(60, 300, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
				ys.addAll(Arrays.asList(y0, y1));
			}
		};
		// Two edge inputs: three values close together far above zero, and three equal values with
		// no spread at all.
		for (List<Integer> values : Arrays.asList(Arrays.asList(1000, 1003, 1001), Arrays.asList(5, 5, 5))) {
			TrendChartView trend = new TrendChartView(RuntimeEnvironment.getApplication(), values, null);
			trend.layout(0, 0, 60, 300);
			trend.drawChart(canvas);
		}
		// Three points give two segments and four y values per chart, so the two charts give
		// eight.
		assertEquals(8, ys.size());
		for (float y : ys) {
			// Each recorded y must lie within the 300-pixel view height.
			assertTrue(ys.toString(), y >= 0 && y <= 300);
		}
	}
}
