package com.dalvarix.more.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.R;

/**
 * Falls back to the placeholder when the guest's avatar does not load.
 */
class BitmapErrorListener implements Response.ErrorListener {

	BitmapErrorListener(NewGainDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	final NewGainDetailsActivity activity;

	@Override
	public void onErrorResponse(VolleyError error) {
		// Every failure gets bg_friends_null; the error is not inspected.
		activity.userImage.setImageResource(R.drawable.bg_friends_null);
	}

}
