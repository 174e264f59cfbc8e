/*
 * Gson-mapped point of the order chart: a date and its order count.
 */
package com.dalvarix.listingsanalysis.bean;

import com.google.gson.annotations.Expose;

public class OrderLineBean {
	@Expose
	public String date;
	@Expose
	public int orders;
}
