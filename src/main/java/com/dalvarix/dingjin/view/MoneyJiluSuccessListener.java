/*
 * Volley success callback for the withdrawal-record request. Status 0 stores the paging data and
 * rows on the activity and picks an empty, short or full list display. Status 90 shows a toast and
 * goes to login, and any other status shows the empty layout with the server message. Afterwards
 * it sets the pull controls and advances the page counter.
 */
package com.dalvarix.dingjin.view;

import android.view.View;

import com.android.volley.Response.Listener;
import com.dalvarix.dingjin.pojo.MoneyJLGson;
import com.dalvarix.util.CommonUtil;

class MoneyJiluSuccessListener implements Listener<MoneyJLGson> {
	final NewMoneyJiluActivity activity;

	MoneyJiluSuccessListener(NewMoneyJiluActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(MoneyJLGson response) {
		int status = response.status;
		String message = response.message;
		if (status == 0) {
			activity.pageCount = response.pagecount;
			activity.totalCount = response.count;
			activity.recordList = response.list;
			// count is the server's total: 0 shows the empty layout, 4 shows the rows and also
			// calls startGone, and 12 only shows the rows.
			if (activity.totalCount == 0) {
				activity.emptyLayout.setVisibility(View.VISIBLE);
				activity.loadingLayout.setVisibility(View.GONE);
				activity.listView.setVisibility(View.GONE);
			} else if (activity.totalCount < 6) {
				activity.emptyLayout.setVisibility(View.GONE);
				activity.loadingLayout.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);
				activity.listView.startGone();

				activity.showRecords(activity.recordList);

			} else {
				activity.emptyLayout.setVisibility(View.GONE);
				activity.loadingLayout.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);

				activity.showRecords(activity.recordList);
			}
		} else if (status == 90) {
			CommonUtil.showToast(activity, message);
			activity.redirectToLogin();
		} else {
			activity.emptyLayout.setVisibility(View.VISIBLE);
			activity.loadingLayout.setVisibility(View.GONE);
			activity.listView.setVisibility(View.GONE);

			CommonUtil.showToast(activity, message);
		}

		// The first page turns pulling on, while later pages end the spinners that load-more
		// started.
		if (activity.currentPage == 1) {
			activity.listView.setPullLoadEnable(true);
			activity.listView.setPullRefreshEnable(true);
		} else {
			activity.listView.stopLoadMore();
			activity.listView.stopRefresh();
			activity.listView.setRefreshTime("刚刚");
		}
		// This runs for every response handled here, whatever its status, so the next onLoadMore
		// requests the following page.
		activity.currentPage = activity.currentPage + 1;// 页数加1
	}
}
