/*
 * On a Volley failure, swaps the loading view for the empty view and toasts; contentScroll is left
 * as it was, since only a status 0 reply shows it.
 */
package com.dalvarix.more.view;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

/**
 * Volley error callback of loading the payment method.
 */
class PaymentInfoErrorListener implements Response.ErrorListener {

	PaymentInfoErrorListener(PaymentMethodActivity activity) {
		super();
		this.activity = activity;
	}

	final PaymentMethodActivity activity;

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.emptyLayout.setVisibility(View.VISIBLE);
		CommonUtil.showToast(activity, "服务器走丢了，请稍候再试！");
	}

}
