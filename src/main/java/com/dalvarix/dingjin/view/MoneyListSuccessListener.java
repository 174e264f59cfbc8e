/*
 * Volley success callback for the account-detail request that fills NewMoneyActivity. A non-empty
 * status-0 page is shown and appended, sets the page count and advances currentPage. An empty
 * first page shows the empty layout, while an empty later page only stops the spinners. Status 90
 * shows a toast, opens login and closes activities through the manager, and any other status only
 * shows a toast.
 */
package com.dalvarix.dingjin.view;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response.Listener;
import com.dalvarix.R;
import com.dalvarix.dingjin.pojo.MoneyMXGson;
import com.dalvarix.dingjin.pojo.MoneyMingxi;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.util.CommonUtil;

import java.util.List;

class MoneyListSuccessListener implements Listener<MoneyMXGson> {
	final NewMoneyActivity activity;

	MoneyListSuccessListener(NewMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(MoneyMXGson response) {
		int status = response.status;
		if (status == 0) {
			List<MoneyMingxi> list = response.list;

			if (list.size() > 0) {
				activity.listView.setVisibility(View.VISIBLE);
				activity.loadingLayout.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.GONE);
				activity.backgroundLayout.setBackgroundColor(activity
						.getResources().getColor(R.color.newtextred));
				activity.moneyList = list;
				// 判断有没有下一页
				// 如果数据条数除以10>0,则总页数取服务端返回的总页数,否则就1页
				if (list.size() / 10 > 0) {
					// For example, 10 rows gives 10/10 = 1, so the server's page count is used; 9
					// rows gives 0, so one page is assumed and the next load-more turns pulling
					// off.
					activity.pageCount = response.pagecount;
				} else {
					activity.pageCount = 1;
				}
				activity.showMoneyList(list);
				if (activity.currentPage == 1) {
					activity.listView.setPullLoadEnable(true);
					activity.listView.setPullRefreshEnable(true);
				} else {
					activity.listView.stopLoadMore();
					activity.listView.stopRefresh();
					activity.listView.setRefreshTime("刚刚");
				}
				// This checks the page just received, since moneyList was replaced above; fewer
				// than 7 rows also calls startGone.
				if (activity.moneyList.size() < 7) {

					activity.listView.startGone();
				}
				// It is only advanced for a non-empty page, so empty or non-zero-status responses
				// leave the next request on the same page.
				activity.currentPage = activity.currentPage + 1;// 页数加1
			} else if (activity.currentPage == 1) {
				activity.listView.setVisibility(View.GONE);
				activity.loadingLayout.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.VISIBLE);
				CommonUtil.showToast(activity, "租币账单为空！");

			} else {
				// 后面的页为空时保留已显示的账单
				activity.listView.stopLoadMore();
				activity.listView.stopRefresh();
			}
		} else if (status == 90) {
			CommonUtil.showToast(activity, "登陆超时");

			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.activityManager.exit(activity);
			activity.finish();
		} else {
			CommonUtil.showToast(activity, "未获取到账单列表");

		}
	}
}
