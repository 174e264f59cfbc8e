package com.dalvarix.more.view;

import android.graphics.Bitmap;

import com.android.volley.Response;

/**
 * Shows the guest's downloaded avatar on the income detail.
 */
class BitmapResponseListener implements Response.Listener<Bitmap> {

	BitmapResponseListener(NewGainDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	final NewGainDetailsActivity activity;

	@Override
	public void onResponse(Bitmap bitmap) {
		// Volley delivers on the main thread, so the view can be set here directly.
		activity.userImage.setImageBitmap(bitmap);
	}

}
