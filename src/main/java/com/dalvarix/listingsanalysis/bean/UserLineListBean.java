/*
 * Gson-mapped visitor statistics result: status, message and the per-date points.
 */
package com.dalvarix.listingsanalysis.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class UserLineListBean {
	@Expose
	public int status;
	@Expose
	public String message;
	@Expose
	public List<UserLineBean> list;
}
