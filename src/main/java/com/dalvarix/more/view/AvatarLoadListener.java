/*
 * Handles a downloaded avatar bitmap for NewMyActivity by saving it under the activity's head file
 * name, showing it in the head image and building a blurred background from it with the value 25.
 */
package com.dalvarix.more.view;

import android.graphics.Bitmap;

import com.android.volley.Response;

class AvatarLoadListener implements Response.Listener<Bitmap> {

	AvatarLoadListener(NewMyActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyActivity activity;

	@Override
	public void onResponse(Bitmap response) {
		activity.saveBitmap(response, activity.headFileName);
		activity.headImage.setImageBitmap(response);
		activity.setBlurredHeadBackground(response, 25);
	}

}
