package com.dalvarix.more.view;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

/**
 * Volley error callback of the income list: the empty view (on the first page) and the retry toast.
 */
class GainListErrorListener implements Response.ErrorListener {

	GainListErrorListener(NewMyGainActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyGainActivity activity;

	/**
	 * currentPage is not advanced on failure, so the next load asks for the same page again.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		// 后面的页出错时保留已显示的收入
		if (NewMyGainActivity.currentPage == 1) {
			activity.emptyLayout.setVisibility(View.VISIBLE);
			activity.loadingLayout.setVisibility(View.GONE);
			activity.listView.setVisibility(View.GONE);
		}
		// Runs for every page so the pull header and the footer leave their loading state.
		activity.listView.stopLoadMore();
		activity.listView.stopRefresh();
		CommonUtil.showToast(activity, "服务器走丢了，请稍候再试！");
	}

}
