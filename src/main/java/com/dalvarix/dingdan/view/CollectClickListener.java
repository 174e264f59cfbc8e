package com.dalvarix.dingdan.view;

import android.view.View;

/**
 * The collect-deposit button (shown for status 9). The code names no request for collecting a
 * deposit, so a tap does nothing.
 */
class CollectClickListener implements View.OnClickListener {
	final DingDetailActivity activity;

	CollectClickListener(DingDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Left empty: a tap changes neither the order nor the deposit.
	 */
	@Override
	public void onClick(View v) {
	}
}
