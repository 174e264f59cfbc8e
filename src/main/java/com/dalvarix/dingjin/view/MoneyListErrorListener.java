/*
 * Volley error callback for the account-detail request: the first page falls back to the empty
 * layout, while later pages keep their rows.
 */
package com.dalvarix.dingjin.view;

import android.view.View;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

class MoneyListErrorListener implements ErrorListener {
	final NewMoneyActivity activity;

	MoneyListErrorListener(NewMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// 后面的页出错时保留已显示的账单
		if (activity.currentPage == 1) {
			activity.listView.setVisibility(View.GONE);
			activity.loadingLayout.setVisibility(View.GONE);
			activity.emptyLayout.setVisibility(View.VISIBLE);
		}
		// The spinners always stop, and currentPage is not advanced, so the next load-more retries
		// the same page.
		activity.listView.stopLoadMore();
		activity.listView.stopRefresh();

		CommonUtil.showToast(activity, "服务器走丢了，请稍候再试！");

	}
}
