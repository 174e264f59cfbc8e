/*
 * Turns one page of rooms into list state. On status 0 with rooms, it shows the list and replaces
 * the static roomList with this page. It then sizes the check states to the server total, sets
 * pageCount, appends the rooms and advances currentPage. An empty later page only stops the
 * load-more spinner, and an empty first page shows the empty layout. Status 90 sends the user back
 * to login, and other codes toast a failure.
 */
package com.dalvarix.paiqi.view;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response.Listener;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.paiqi.pojo.RoomBean;
import com.dalvarix.paiqi.pojo.RoomGson;
import com.dalvarix.util.CommonUtil;

import java.util.List;

class RoomListResponseListener implements Listener<RoomGson>
{
	final NewRoomStatusActivity activity;

	RoomListResponseListener(NewRoomStatusActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(RoomGson gson)
	{
		int resultCode = gson.status;
		if (resultCode == 0)
		{
			// listSize takes the server's total count, not this page's size, and is passed to
			// initCheckStates.
			activity.listSize = gson.count;
			List<RoomBean> pageRooms = gson.list;
			if (pageRooms != null && pageRooms.size() > 0)
			{
				activity.listView.setVisibility(View.VISIBLE);
				activity.loadLayout.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.GONE);
				NewRoomStatusActivity.roomList = pageRooms;
				activity.initCheckStates(activity.listSize);
				// When a page has 10 or more rooms, pageCount is the server's page count; otherwise
				// it is 1.
				if (pageRooms.size() / 10 > 0)
				{
					activity.pageCount = gson.pagecount;
				}
				else
					activity.pageCount = 1;
				activity.appendRooms(pageRooms);
				// The first page starts the cache again and turns pulling on; later pages stop the
				// pull spinners.
				if (activity.currentPage == 1)
				{
					NewRoomStatusActivity.roomCache.clear();
					activity.refreshCount = 0;
					activity.listView.setPullLoadEnable(true);
					activity.listView.setPullRefreshEnable(true);
				}
				else
				{
					activity.listView.stopLoadMore();
					activity.listView.stopRefresh();
					activity.listView.setRefreshTime("刚刚");
				}
				if (NewRoomStatusActivity.roomList.size() < 7)
				{
					activity.listView.startGone();
				}
				activity.currentPage += 1;
			}
			else if (activity.currentPage > 1)
			{
				activity.listView.stopLoadMore();
			}
			else if (pageRooms == null || pageRooms.size() == 0)
			{
				activity.listView.setVisibility(View.GONE);
				activity.loadLayout.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.VISIBLE);
				CommonUtil.showToast(activity, "房间列表为空！");
			}
			// refreshCount counts the pages copied into roomCache. After a first page, currentPage
			// is 2 and refreshCount was just reset to 0, so the page is added and refreshCount
			// becomes 1.
			if (activity.refreshCount != activity.currentPage)
			{
				NewRoomStatusActivity.roomCache.addAll(NewRoomStatusActivity.roomList);
				activity.refreshCount++;
			}
		}
		else if (resultCode == 90)
		{
			CommonUtil.showToast(activity, "登陆超时");
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.activityManager.exit(activity);
			activity.finish();
		}
		else
		{
			CommonUtil.showToast(activity, "未获取到房间列表");
		}
	}
}
