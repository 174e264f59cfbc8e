/*
 * Gson envelope for a page of withdrawal records: status, message, MoneyJilu rows, and page,
 * pagecount and count for paging.
 */
package com.dalvarix.dingjin.pojo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MoneyJLGson {

	@Expose
	public int count;
	@Expose
	public List<MoneyJilu> list;
	@Expose
	public String message;
	@Expose
	public int page;
	@Expose
	public int pagecount;
	@Expose
	public int status;

}
