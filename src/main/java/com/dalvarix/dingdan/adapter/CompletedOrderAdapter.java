package com.dalvarix.dingdan.adapter;

import android.content.Context;

/**
 * Rows of the order lists opened by status and title (completed, refunds, refused, expired, deposit).
 */
public class CompletedOrderAdapter extends OrdersAdapter {

	/**
	 * Same rows as OrdersAdapter; only the type tells the lists apart.
	 */
	public CompletedOrderAdapter(Context context) {
		super(context);
	}
}
