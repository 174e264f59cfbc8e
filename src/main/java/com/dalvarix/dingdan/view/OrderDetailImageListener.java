/*
 * Volley success callback, paired with OrderDetailImageErrorListener: the bitmap from the avatar
 * request goes into the order detail activity's head image view.
 */
package com.dalvarix.dingdan.view;

import android.graphics.Bitmap;

import com.android.volley.Response;

/**
 * 获取用户头像监听器
 * 
 *
 */
class OrderDetailImageListener implements Response.Listener<Bitmap>{
	
	final OrderDetailedActivity activity;
	
	OrderDetailImageListener(OrderDetailedActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResponse(Bitmap bitmap) {
		// 将获取到的图片显示到头像中
		activity.userHeadImage.setImageBitmap(bitmap);
	}

}
