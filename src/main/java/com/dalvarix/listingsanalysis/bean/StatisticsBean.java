/*
 * Gson-mapped monthly summary: the month string and its page views as text.
 */
package com.dalvarix.listingsanalysis.bean;

import com.google.gson.annotations.Expose;

public class StatisticsBean {
	@Expose
	public String pv;
	@Expose
	public String month;
}
