/*
 * Volley error handler for friends requests; it writes the error message and stack trace to the
 * log under the tag "TAG" and shows nothing to the user.
 */
package com.dalvarix.mq.main;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FriendsLogErrorListener implements Response.ErrorListener {

	final MQFriendsListActivity friendsListActivity;

	FriendsLogErrorListener(MQFriendsListActivity friendsListActivity) {
		this.friendsListActivity = friendsListActivity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("TAG", error.getMessage(), error);
	}
}
