/*
 * On any Volley error while loading the avatar, replaces the head image with a bundled placeholder
 * drawable; the error itself is not inspected.
 */
package com.dalvarix.more.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.R;

class ImageLoadErrorListener implements Response.ErrorListener {

	ImageLoadErrorListener(NewMyActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyActivity activity;

	@Override
	public void onErrorResponse(VolleyError error) {

		activity.headImage.setImageResource(R.drawable.bg_friends_null);
	}

}
