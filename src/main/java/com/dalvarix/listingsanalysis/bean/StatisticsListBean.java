/*
 * Gson-mapped monthly summary result: status code, message and the listed months.
 */
package com.dalvarix.listingsanalysis.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class StatisticsListBean {
	@Expose
	public int status;
	@Expose
	public String message;
	@Expose
	public List<StatisticsBean> list;
}
