/*
 * Volley error callback for the withdrawal-record request. On the first page it replaces the list
 * with the empty layout; on later pages it keeps the rows already shown. It always stops the pull
 * spinners and shows a server-error toast.
 */
package com.dalvarix.dingjin.view;

import android.view.View;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

class MoneyJiluErrorListener implements ErrorListener {
	final NewMoneyJiluActivity activity;

	MoneyJiluErrorListener(NewMoneyJiluActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// 后面的页出错时保留已显示的记录
		if (activity.currentPage == 1) {
			activity.emptyLayout.setVisibility(View.VISIBLE);
			activity.loadingLayout.setVisibility(View.GONE);
			activity.listView.setVisibility(View.GONE);
		}
		// currentPage is not advanced here, so the next load-more asks for the same page again.
		activity.listView.stopLoadMore();
		activity.listView.stopRefresh();

		CommonUtil.showToast(activity, "服务器走丢了，请稍候再试！");

	}
}
