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
            case 0:
                activity.adapter.setEnabled(false);
                break;

            case 1:
                activity.adapter.setEnabled(false);
                break;

            case 2:
                activity.adapter.setEnabled(true);
                break;
        }
        activity.adapter.notifyDataSetChanged();
    }
}
