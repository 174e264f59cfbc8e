package com.dalvarix.dingdan.adapter;

import android.content.Context;

/**
 * Rows of the unpaid-order list.
 */
public class UnpaidOrderAdapter extends OrdersAdapter {

	/**
	 * Same rows as OrdersAdapter; only the type tells the lists apart.
	 */
	public UnpaidOrderAdapter(Context context) {
		super(context);
	}
}
