/*
 * Wraps a status, message and list of CityBean entries for Gson.
 */
package com.dalvarix.more.pojo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CityListBean {
	@Expose
	public int status;
	@Expose
	public String message;
	@Expose
	public List<CityBean> list;
}
