/*
 * Volley error callback for the room-list request: it hides the list and the loading layout and
 * shows the empty layout, without changing page or maxPage.
 */
package com.dalvarix.jiage.view;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RoomErrorListener implements Response.ErrorListener {
	final NewRoomMoneyActivity activity;

	RoomErrorListener(NewRoomMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// 加载房间错误
		activity.listView.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.GONE);
		activity.emptyLayout.setVisibility(View.VISIBLE);
	}
}
