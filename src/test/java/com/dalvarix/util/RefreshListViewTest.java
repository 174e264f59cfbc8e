/*
 * Tests RefreshListView under Robolectric by driving it with synthetic touch gestures and clicks
 * on its footer view, and records each listener callback in a shared list. The single test checks
 * the order of outcomes: a short drag does not refresh, a long drag does, footer clicks do nothing
 * until load-more is enabled, a second click adds nothing after one load-more call, and nothing
 * refreshes once pull refresh is disabled.
 */
package com.dalvarix.util;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;

import com.dalvarix.util.Refresh.RefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {

	/**
	 * Filled by the listener that list() installs and read by the test's assertions, so its size
	 * counts every callback fired so far.
	 */
	private final List<String> calls = new ArrayList<String>();

	private RefreshListView list() {
		RefreshListView list = new RefreshListView(RuntimeEnvironment.getApplication(), null);
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
				new String[] { "a", "b" }));
		list.setOnRefreshListViewListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore() {
				calls.add("more");
			}
		});
		return list;
	}

	/**
	 * Sends a down, move and up sequence that shares one down time, with events 10 ms apart and x
	 * fixed at 10, so only the vertical distance fromY to toY differs between calls.
	 */
	private void drag(RefreshListView list, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void pullingDownRefreshesAndTheFooterLoadsMoreOnlyWhenEnabled() {
		RefreshListView list = list();
		drag(list, 0, 30);
		assertEquals(0, calls.size());
		drag(list, 0, 200);
		assertEquals("refresh", calls.get(0));
		list.stopRefresh();
		// The test expects getAdapter to return the ArrayAdapter wrapped in a
		// HeaderViewListAdapter, whose last position is the footer.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		assertEquals(1, calls.size());
		list.setPullLoadEnable(true);
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		// This second click comes before stopLoadMore, and the assertion below expects it to add
		// no call.
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		assertEquals("one page at a time", 2, calls.size());
		assertEquals("more", calls.get(1));
		list.stopLoadMore();
		list.setPullRefreshEnable(false);
		drag(list, 0, 200);
		assertEquals(2, calls.size());
	}
}
