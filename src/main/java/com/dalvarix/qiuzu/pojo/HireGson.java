/*
 * Top-level list response: a status and message, paging totals, and the page's entries parsed as
 * HireBean objects.
 */
package com.dalvarix.qiuzu.pojo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class HireGson {
	@Expose
	public int status;
	@Expose
	public String message;
	@Expose
	public int page;
	@Expose
	public int pagecount;
	@Expose
	public int count;
	@Expose
	public List<HireBean> list;
}
