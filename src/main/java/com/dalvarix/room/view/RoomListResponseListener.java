/*
 * Applies one page of the room list reply to NewTopListActivity. Status 0 with rooms appends them,
 * works out pageCount and advances page; an empty reply shows the empty layout only on the first
 * page. Status 90 sends the user to LoginActivity, and other statuses only show a toast.
 */
package com.dalvarix.room.view;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.paiqi.pojo.RoomBean;
import com.dalvarix.paiqi.pojo.RoomGson;
import com.dalvarix.util.CommonUtil;

import java.util.List;

class RoomListResponseListener implements Response.Listener<RoomGson> {
    final NewTopListActivity activity;

    RoomListResponseListener(NewTopListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResponse(RoomGson roomGson) {
        int status = roomGson.status;
        if (status == 0) {
            List<RoomBean> roomList = roomGson.list;
            if (roomList != null && roomList.size() > 0) {
                activity.listView.setVisibility(View.VISIBLE);
                activity.loadLayout.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(View.GONE);
                NewTopListActivity.roomList = roomList;
                // Integer division decides whether more pages may exist. 10 rooms give 1, so the
                // server's pagecount is used. 6 rooms give 0, so pageCount becomes 1; page then
                // becomes 2, and onLoadMore stops loading.
                if (roomList.size() / 10 > 0) {
                    activity.pageCount = roomGson.pagecount;
                } else {
                    activity.pageCount = 1;
                }
                activity.appendRooms(roomList);
                // page still holds the number just loaded, because the increment comes last.
                if (activity.page == 1) {
                    activity.listView.setPullLoadEnable(true);
                    activity.listView.setPullRefreshEnable(true);
                } else {
                    activity.listView.stopLoadMore();
                    activity.listView.stopRefresh();
                    activity.listView.setRefreshTime("刚刚");
                }
                // roomList was set to this page above, so a page of fewer than 7 rooms calls
                // startGone.
                if (NewTopListActivity.roomList.size() < 7) {
                    activity.listView.startGone();
                }
                activity.page++;
            } else if (activity.page > 1) {
                activity.listView.stopLoadMore();
            } else {
                activity.listView.setVisibility(View.GONE);
                activity.loadLayout.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(View.VISIBLE);
                CommonUtil.showToast(activity, "未获取到房间列表！");
            }
        } else if (status == 90) {
            CommonUtil.showToast(activity, "登陆超时");
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.activityManager.exit(activity);
            activity.finish();
        } else {
            CommonUtil.showToast(activity, "未获取到房间列表！");
        }
    }
}
