/*
 * Volley success callback for one page of the order list, branching on status. Status 0 with rows
 * shows and appends them and advances pageIndex. Status 0 with none either ends paging or shows
 * the empty layout. Status 90 sends the user to LoginActivity. Any other value is handled like
 * OrderListErrorListener. pageIndex, pageCount and orders are static on OrderListActivity, so the
 * value pageIndex has when the response arrives decides between first-page and load-more handling.
 */
package com.dalvarix.dingdan.view;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.dalvarix.dingdan.adapter.OrderListAdapter;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.newapp.bean.NewOrderListBean;
import com.dalvarix.newapp.bean.NewOrdersData;
import com.dalvarix.util.CommonUtil;

import java.util.List;

/**
 * 获取订单列表结果处理监听器
 * 
 *
 */
class OrderListResponseListener implements Response.Listener<NewOrderListBean>{

	final OrderListActivity activity;
	
	OrderListResponseListener(OrderListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResponse(NewOrderListBean response) {
		// 判断返回结果状态，如果服务器未获取到结果，显示错误信息
		int status = response.status;
		
		// The list is read without a null check, so a status 0 reply must carry a list.
		if(status == 0){
			// 订单列表不为空，显示订单列表
			List<NewOrdersData> list = response.list;
			
			// An empty first page is handled in the last else branch as no orders of this type.
			if(list.size() > 0){
				
				// 设置各种提示框的显示状态
				activity.listView.setVisibility(View.VISIBLE);
				activity.nullLayout.setVisibility(View.GONE);
				activity.loadLayout.setVisibility(View.GONE);
				
				// orders holds only this page, not every row loaded so far, so the size check
				// below looks at this page alone.
				OrderListActivity.orders = list;
				
				// 计算当前加载的订单页码
				if(list.size() / 10 > 0){
					// A page of 10 or more rows (10 / 10 = 1) takes the server's pagecount; a
					// short page such as 7 rows (7 / 10 = 0) sets pageCount to 1.
					OrderListActivity.pageCount = response.pagecount;
				}else{
					OrderListActivity.pageCount = 1;
				}
				
				// 第一页（含下拉刷新）：适配器按位置记下的颜色和完成标记重新开始
				if(OrderListActivity.pageIndex == 1){
					OrderListAdapter.clear();
				}
					activity.addOrders(list);
				
				
				if(OrderListActivity.pageIndex == 1){
					// 设置可以上拉下拉
					activity.listView.setPullLoadEnable(true);
					activity.listView.setPullRefreshEnable(true);
				}else{
					// 加载成功后结束加载状态
					activity.listView.stopLoadMore();
					activity.listView.stopRefresh();
					// 更新加载时间
					activity.listView.setRefreshTime("刚刚");
				}
				
				if(OrderListActivity.orders.size() < 7){
					activity.listView.startGone();
				}
				
				
				// 获取成功，将页码加1
				OrderListActivity.pageIndex ++;
			}else if(OrderListActivity.pageIndex > 1){
				// 后面的页没有订单：保留已显示的订单，结束加载
				activity.listView.stopLoadMore();
				activity.listView.startGone();
			}else{
				activity.listView.setVisibility(View.GONE);
				activity.nullLayout.setVisibility(View.VISIBLE);
				activity.loadLayout.setVisibility(View.GONE);
				CommonUtil.showToast(activity, "该类别没有订单！");
			}
			
		}else if(status == 90){
			CommonUtil.showToast(activity, "登陆超时");
			
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.activityManager.exit(activity);
			activity.finish();
		}else{
			// 加载失败，显示错误信息；后面的页失败时保留已显示的订单
			if(OrderListActivity.pageIndex == 1){
				activity.listView.setVisibility(View.GONE);
				activity.nullLayout.setVisibility(View.VISIBLE);
				activity.loadLayout.setVisibility(View.GONE);
			}
			activity.listView.stopLoadMore();
			CommonUtil.showToast(activity, "未获取到订单列表");
		}
	}

}
