/*
 * Sets the list adapter's enabled flag from the scroll state: true only while the list is
 * flinging, and false when it is idle or being dragged.
 */
package com.dalvarix.dingdan.view;

import android.widget.AbsListView;

class DaiquedingScrollListener implements AbsListView.OnScrollListener {
    final DaiquedingActivity activity;

    DaiquedingScrollListener(DaiquedingActivity dingdanActivity) {
        activity = dingdanActivity;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                activity.adapter.setEnabled(false);
                break;

            case SCROLL_STATE_TOUCH_SCROLL:
                activity.adapter.setEnabled(false);
                break;

            case SCROLL_STATE_FLING:
                activity.adapter.setEnabled(true);
                break;
        }
        // Runs on every state change, even when the flag is unchanged, so the visible rows rebind
        // with the current flag.
        activity.adapter.notifyDataSetChanged();
    }
}
