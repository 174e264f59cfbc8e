/*
 * Gson-mapped point of the visitor chart: a date with its ip and pv counts.
 */
package com.dalvarix.listingsanalysis.bean;

import com.google.gson.annotations.Expose;

public class UserLineBean {
	@Expose
	public String date;
	@Expose
	public int ip;
	@Expose
	public int pv;
}
