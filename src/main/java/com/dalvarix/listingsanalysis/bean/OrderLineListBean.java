/*
 * Gson-mapped order statistics result: status, message and the order points.
 */
package com.dalvarix.listingsanalysis.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class OrderLineListBean {
	@Expose
	public int status;
	@Expose
	public String message;
	@Expose
	public List<OrderLineBean> list;
}
