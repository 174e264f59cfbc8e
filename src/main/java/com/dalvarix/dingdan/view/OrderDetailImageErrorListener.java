/*
 * Volley error callback for the order detail avatar request: on any failure the head image shows
 * the bg_friends_null drawable instead.
 */
package com.dalvarix.dingdan.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.R;

/**
 * 获取图片失败处理监听器
 * 
 *
 */
class OrderDetailImageErrorListener implements Response.ErrorListener{
	
	final OrderDetailedActivity activity;

	OrderDetailImageErrorListener(OrderDetailedActivity activity){
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		// 将图片设置为默认图片
		activity.userHeadImage.setImageResource(R.drawable.bg_friends_null);
	}

}
