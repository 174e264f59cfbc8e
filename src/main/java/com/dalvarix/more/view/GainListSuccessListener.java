/*
 * Consumes one NewGainList page, keeping paging state in NewMyGainActivity's static currentPage
 * and totalPages, which every instance shares. Status 0 stores pagecount, then shows the empty
 * view or appends the rows; status 90 logs out. After any status, page 1 enables pull-to-load and
 * refresh, later pages stop both spinners, and currentPage advances.
 */
package com.dalvarix.more.view;

import android.view.View;

import com.android.volley.Response;
import com.dalvarix.more.pojo.NewGainList;
import com.dalvarix.util.CommonUtil;

/**
 * One page of the income list: shown and appended, or the empty view; 90 goes to login.
 */
class GainListSuccessListener implements Response.Listener<NewGainList> {

	GainListSuccessListener(NewMyGainActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyGainActivity activity;

	@Override
	public void onResponse(NewGainList response) {
		if (response.status == 0) {
			NewMyGainActivity.totalPages = response.pagecount;
			if (response.count == 0) {
				activity.emptyLayout.setVisibility(View.VISIBLE);
				activity.loadingLayout.setVisibility(View.GONE);
				activity.listView.setVisibility(View.GONE);
			} else {
				activity.loadingLayout.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);
				// A count below 6, e.g. 4, hides the load-more footer; 6 or more leaves it in
				// place.
				if (response.count < 6) {
					activity.listView.hideFooter();
				}
				activity.appendGainList(response.list);
			}
		} else if (response.status == 90) {
			CommonUtil.showToast(activity, response.message);
			activity.logout();
		} else {
			activity.emptyLayout.setVisibility(View.VISIBLE);
			CommonUtil.showToast(activity, response.message);
		}
		if (NewMyGainActivity.currentPage == 1) {
			activity.listView.setPullLoadEnable(true);
			activity.listView.setPullRefreshEnable(true);
		} else {
			activity.listView.stopLoadMore();
			activity.listView.stopRefresh();
			activity.listView.setRefreshTime("刚刚");
		}
		// Advances after every reply, errors and status 90 included; after the first reply it
		// reads 2.
		NewMyGainActivity.currentPage++;
	}

}
