package com.dalvarix.listingsanalysis.bean;

import com.a.a.a.a_2;

/**
 * One day's order count in the order line chart.
 */
public class OrderLineBean {
	@a_2
	public String date;
	@a_2
	public int orders;
}
