/*
 * Applies one page of the room-list response to NewRoomMoneyActivity according to its status. A
 * status of 0 with rows shows the list, appends the rows and advances the page; 0 without rows
 * either ends loading more or shows the empty state. A status of 90 goes to login, and any other
 * status shows a toast.
 */
package com.dalvarix.jiage.view;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.paiqi.pojo.RoomBean;
import com.dalvarix.paiqi.pojo.RoomGson;
import com.dalvarix.util.CommonUtil;

import java.util.List;

class RoomSuccessListener implements Response.Listener<RoomGson> {
	final NewRoomMoneyActivity activity;

	RoomSuccessListener(NewRoomMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(RoomGson gson) {
		//处理服务器返回的房间列表
		int status = gson.status;
		if(status == 0){
			List<RoomBean> roomSendList = gson.list;
			if(roomSendList != null && roomSendList.size() > 0){
				activity.listView.setVisibility(View.VISIBLE);
				activity.loadingLayout.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.GONE);
				NewRoomMoneyActivity.rooms = roomSendList;
				// At least ten rows means the server's pagecount is used; fewer rows makes this
				// the only page. For example, 7 rows gives 7/10 = 0 and a maxPage of 1, while 10
				// rows with a pagecount of 3 gives a maxPage of 3.
				if(roomSendList.size()/10 > 0){
					activity.maxPage = gson.pagecount;
				}else{
					activity.maxPage = 1;
				}
				activity.appendRooms(roomSendList);
				if(activity.page == 1){
					activity.listView.setPullLoadEnable(true);
					activity.listView.setPullRefreshEnable(true);
				}else{
					activity.listView.stopLoadMore();
					activity.listView.stopRefresh();
					activity.listView.setRefreshTime("刚刚");
				}
				// Checks this page's size, not the accumulated total, because rooms holds only the
				// latest page.
				if(NewRoomMoneyActivity.rooms.size() < 7){
					activity.listView.startGone();
				}
				activity.page++;
			}else if(activity.page > 1){
				activity.listView.stopLoadMore();
			}else if(roomSendList == null || roomSendList.size() == 0){
				activity.listView.setVisibility(View.GONE);
				activity.loadingLayout.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.VISIBLE);
				CommonUtil.showToast(activity, "您没有发布房间！");
			}
		}else if(status == 90){
			CommonUtil.showToast(activity, "登陆超时");
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.activityManager.exit(activity);
			activity.finish();
		}else{
			CommonUtil.showToast(activity, "获取列表出现问题");
		}
	}
}
