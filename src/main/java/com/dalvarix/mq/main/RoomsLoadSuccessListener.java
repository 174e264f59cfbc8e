/*
 * Handles one page of the rooms list. It records the page counts, hides the progress and empty
 * views, and on status 0 shows the rooms or the empty view; any other status shows the server
 * message. After the first page, pull-to-load and pull-to-refresh are enabled, and later pages
 * stop their loading indicators. currentPage advances after every reply, whether or not it
 * succeeded.
 */
package com.dalvarix.mq.main;

import android.view.View;

import com.android.volley.Response;
import com.dalvarix.mq.bean.MQRoomGson;
import com.dalvarix.util.CommonUtil;

class RoomsLoadSuccessListener implements Response.Listener<MQRoomGson> {
	
	final RoomsDialogActivity roomsActivity;

	RoomsLoadSuccessListener(RoomsDialogActivity roomsActivity) {
		this.roomsActivity = roomsActivity;
	}
	@Override
	public void onResponse(MQRoomGson response) {
		int status = response.status;
		String errorMsg = response.message;
		
		roomsActivity.totalPages = response.pagecount;
		roomsActivity.pageLimit = response.count;
		
		roomsActivity.hideProgress();
		roomsActivity.emptyView.setVisibility(View.GONE);
		roomsActivity.roomListView.setVisibility(View.VISIBLE);
		if (status == 0) {
			roomsActivity.cachedRooms = response.list;
			// A count of 0 shows the empty view instead of the list; a count from 1 to 5 calls
			// startGone on the list before showing the rooms.
			if(roomsActivity.pageLimit==0){
				roomsActivity.roomListView.setVisibility(View.GONE);
				roomsActivity.emptyView.setVisibility(View.VISIBLE);
			}else if(roomsActivity.pageLimit<6){
				roomsActivity.roomListView.startGone();
				roomsActivity.showRooms(roomsActivity.cachedRooms);
			}else{
				roomsActivity.showRooms(roomsActivity.cachedRooms);
			}
		} else {
			CommonUtil.showToast(roomsActivity, errorMsg);
		}
		
		
		if(roomsActivity.currentPage==1){
			roomsActivity.roomListView.setPullLoadEnable(true);
			roomsActivity.roomListView.setPullRefreshEnable(true);
		}else{
			roomsActivity.roomListView.stopLoadMore();
			roomsActivity.roomListView.stopRefresh();
			roomsActivity.roomListView.setRefreshTime("刚刚");
		}
		roomsActivity.currentPage = roomsActivity.currentPage + 1;
	}

}
