/*
 * Fills PaymentMethodActivity from the loaded Payment, and the loading view goes away for every
 * status. Status 0 shows the form and calls fillAlipayInfo for chargetype 1 or fillBankInfo for 3;
 * any other type shows the form unfilled. Status 90 toasts, opens login and closes the screen
 * through activityManager; other statuses show the empty view and the message.
 */
package com.dalvarix.more.view;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.more.pojo.Payment;
import com.dalvarix.util.CommonUtil;

/**
 * The saved payment method fills the form (1 Alipay, 3 bank card; none leaves it blank).
 */
class PaymentInfoSuccessListener implements Response.Listener<Payment> {

	PaymentInfoSuccessListener(PaymentMethodActivity activity) {
		super();
		this.activity = activity;
	}

	final PaymentMethodActivity activity;

	@Override
	public void onResponse(Payment payment) {
		activity.loadingLayout.setVisibility(View.GONE);
		if (payment.status == 0) {
			activity.contentScroll.setVisibility(View.VISIBLE);
			// Stored for every status 0 reply before the type is checked, so prefillText gets
			// banknum even when chargetype is neither 1 nor 3.
			activity.prefillText = payment.banknum;
			if (payment.chargetype == 1) {
				activity.fillAlipayInfo(payment.uname, payment.banknum, payment.checkidcard, payment.idcard, 1);
			} else if (payment.chargetype == 3) {
				activity.fillBankInfo(payment.uname, payment.banknum, payment.bankname, payment.checkidcard, payment.idcard);
			}
		} else if (payment.status == 90) {
			CommonUtil.showToast(activity, payment.message);
			activity.startActivity(new Intent(activity, LoginActivity.class));
			activity.activityManager.exit(activity);
			activity.finish();
		} else {
			activity.emptyLayout.setVisibility(View.VISIBLE);
			CommonUtil.showToast(activity, payment.message);
		}
	}

}
