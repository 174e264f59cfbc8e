/*
 * A ListView that starts a load of older items when it is pulled down far enough at the top. A
 * touch down records the finger's raw Y. The matching up checks the distance and the scroll
 * position, sets a loading flag, shows a header and calls the listener. The owner must call
 * onRefreshComplete to clear the flag and hide the header before another pull can fire.
 */
package com.dalvarix.mq.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The chat list: pulled down at its top it shows "loading" and asks for older messages.
 */
public class MyListView extends ListView {

	public interface PullLoadListener {
		void onLoadMore();
	}

	/**
	 * Minimum downward drag in raw pixels, measured from touch down to touch up.
	 */
	private static final int PULL_DISTANCE = 60;

	private final TextView header;
	private PullLoadListener listener;
	private boolean loading;
	/**
	 * A value of -1 means no touch down is recorded, so an up without a down is ignored.
	 */
	private float downY = -1;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 20, 0, 20);
		header.setText("加载中...");
		header.setVisibility(View.GONE);
		addHeaderView(com.dalvarix.util.Refresh.RefreshListView.box(header), null, false);
	}

	public void setonRefreshListener(PullLoadListener listener) {
		this.listener = listener;
	}

	/**
	 * Clears the loading flag set in onTouchEvent. Until this runs, later pulls do nothing.
	 */
	public void onRefreshComplete() {
		loading = false;
		header.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0) {
			// Example: down at 100 and up at 170 gives 70, which is more than 60, so a load starts
			// if row 0 is visible. Up at 150 gives 50, so nothing happens.
			if (!loading && listener != null && ev.getRawY() - downY > PULL_DISTANCE && getFirstVisiblePosition() == 0) {
				loading = true;
				header.setVisibility(View.VISIBLE);
				listener.onLoadMore();
			}
			// Reset after every up, whether or not a load started, so each pull needs a fresh
			// touch down.
			downY = -1;
		}
		// The event still goes to ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}
}
