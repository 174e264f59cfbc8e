/*
 * Volley error callback with the same effect as the room-list handler: any failure hides the list
 * and loading layouts, shows the empty layout and toasts that the server could not be reached.
 */
package com.dalvarix.paiqi.view;

import android.view.View;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

class RoomStatusErrorListener implements ErrorListener
{
	final NewRoomStatusActivity activity;

	RoomStatusErrorListener(NewRoomStatusActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		activity.listView.setVisibility(View.GONE);
		activity.loadLayout.setVisibility(View.GONE);
		activity.emptyLayout.setVisibility(View.VISIBLE);
		CommonUtil.showToast(activity, "服务器走丢了，请稍候再试！");
	}
}
