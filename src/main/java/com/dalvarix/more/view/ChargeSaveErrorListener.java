/*
 * On a Volley failure while saving the payment method, hides PaymentMethodActivity's progress
 * first so it does not outlive the request, then shows the generic toast.
 */
package com.dalvarix.more.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

/**
 * Volley error callback of saving the payment method.
 */
class ChargeSaveErrorListener implements Response.ErrorListener {

	ChargeSaveErrorListener(PaymentMethodActivity activity) {
		super();
		this.activity = activity;
	}

	final PaymentMethodActivity activity;

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.hideProgress();
		CommonUtil.showToast(activity, "服务器走丢了，请稍候再试！");
	}

}
