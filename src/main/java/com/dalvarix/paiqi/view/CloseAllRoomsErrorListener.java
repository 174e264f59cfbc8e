/*
 * Volley error callback that, for any failure, hides the activity's list view, shows its empty
 * layout and toasts a server-unreachable message; unlike the room-list handlers, it leaves
 * loadLayout as it is.
 */
package com.dalvarix.paiqi.view;

import android.view.View;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

class CloseAllRoomsErrorListener implements ErrorListener
{
	final NewRoomStatusActivity activity;

	CloseAllRoomsErrorListener(NewRoomStatusActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		activity.listView.setVisibility(View.GONE);
		activity.emptyLayout.setVisibility(View.VISIBLE);
		CommonUtil.showToast(activity, "服务器走丢了，请稍候再试！");
	}
}
