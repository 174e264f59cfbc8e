/*
 * A pull is tracked from the raw Y of the press. Pulling down more than 60 px with the first row
 * showing and then releasing starts a refresh and calls onRefresh. Pushing up as far with the last
 * row showing calls onLoadMore, and so does tapping the footer. The refreshing and loading flags
 * stop repeat calls until stopRefresh or stopLoadMore clears them, so the caller must call those
 * when its load ends.
 */
package com.dalvarix.util.Refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down at its top and loads the next page when pulled up at its
 * end or when its footer is tapped. Row 0 is the pull header.
 */
public class RefreshListView extends ListView {

	public interface RefreshListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public interface OnRefreshListener extends RefreshListViewListener {
	}

	/**
	 * Raw pixels, not scaled for density.
	 */
	private static final int PULL_DISTANCE = 60;

	private final TextView header;
	private final TextView footer;
	private RefreshListViewListener listener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean refreshing;
	private boolean loading;
	private String refreshTime = "";
	/**
	 * -1 means no press has been seen, so a move or release without a down counts as no pull.
	 */
	private float downY = -1;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = makeLabel(context);
		header.setVisibility(View.GONE);
		// The header is not selectable, but it still takes position 0, so adapter rows start at 1.
		addHeaderView(box(header), null, false);
		footer = makeLabel(context);
		footer.setText("查看更多");
		footer.setVisibility(View.GONE);
		View footerBox = box(footer);
		footerBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footerBox, null, false);
	}

	/** A list keeps a hidden header's room: the label sits in a box that shrinks with it. */
	public static View box(View label) {
		LinearLayout box = new LinearLayout(label.getContext());
		box.addView(label, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return box;
	}

	private static TextView makeLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setPadding(0, 24, 0, 24);
		return label;
	}

	public void setOnRefreshListViewListener(RefreshListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		// Enabling also shows the footer; while this is disabled, neither a tap nor a pull loads.
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
		footer.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	/** Shows the refreshing header; the caller loads by itself. */
	public void startRefresh() {
		refreshing = true;
		header.setText("正在刷新...");
		header.setVisibility(View.VISIBLE);
	}

	public void startRefreshing() {
		startRefresh();
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(View.GONE);
		header.setText("最近更新: " + refreshTime);
	}

	/** Shows the loading footer; the caller loads by itself. */
	public void startLoadMoreDisplay() {
		footer.setVisibility(View.VISIBLE);
		footer.setText("正在加载...");
	}

	public void startLoading() {
		startLoadMoreDisplay();
	}

	public void stopLoadMore() {
		// Clears the guard in loadMore; the footer stays visible until hideFooter or startGone.
		loading = false;
		footer.setText("查看更多");
	}

	/** Hides the footer: there is no further page. */
	public void startGone() {
		hideFooter();
	}

	public void showFooter() {
		footer.setVisibility(View.VISIBLE);
	}

	public void hideFooter() {
		footer.setVisibility(View.GONE);
	}

	private void loadMore() {
		// loading is set before the call, so a second tap or pull during the load does nothing.
		if (pullLoadEnabled && !loading && listener != null) {
			loading = true;
			startLoadMoreDisplay();
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move from the top updates the hint, and the label flips at the same
			// 60 px used on release.
			if (downY >= 0 && pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
					&& ev.getRawY() - downY > 0) {
				header.setVisibility(View.VISIBLE);
				header.setText(ev.getRawY() - downY > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A positive distance is a pull down. Example: pressed at 500 and released at 580
			// gives 80, which starts a refresh; released at 420 gives -80, which loads more if the
			// last row shows.
			float distance = downY < 0 ? 0 : ev.getRawY() - downY;
			downY = -1;
			if (distance > PULL_DISTANCE && pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0) {
				startRefresh();
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				header.setVisibility(View.GONE);
				// getCount includes the header and footer, so the last position is the footer row.
				if (-distance > PULL_DISTANCE && getLastVisiblePosition() >= getCount() - 1) {
					loadMore();
				}
			}
			break;
		default:
			break;
		}
		// Always passed on, so normal list scrolling continues under the pull tracking.
		return super.onTouchEvent(ev);
	}
}
