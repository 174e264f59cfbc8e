/*
 * Gson envelope for a page of deposit details: status, message, MoneyMingxi rows, and page,
 * pagecount and count for paging.
 */
package com.dalvarix.dingjin.pojo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MoneyMXGson {

	@Expose
	public int count;
	@Expose
	public List<MoneyMingxi> list;
	@Expose
	public String message;
	@Expose
	public int page;
	@Expose
	public int pagecount;
	@Expose
	public int status;

}
