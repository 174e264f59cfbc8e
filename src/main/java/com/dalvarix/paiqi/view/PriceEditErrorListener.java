/*
 * Volley error callback for the week-based price update: it toasts the error's own message, then
 * closes the progress dialog opened before the request.
 */
package com.dalvarix.paiqi.view;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

class PriceEditErrorListener implements ErrorListener
{
	final PaiqiAlterActivity activity;

	PriceEditErrorListener(PaiqiAlterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		CommonUtil.showToast(activity, error.getMessage());
		activity.dismissProgress();
	}
}
