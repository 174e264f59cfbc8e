/*
 * Carries a status, message, page, count, pagecount and a list of Appraisalpojo entries, all
 * exposed to Gson.
 */
package com.dalvarix.more.pojo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class AppraisalList {
	@Expose
	public int status;
	@Expose
	public String message;
	@Expose
	public int page;
	@Expose
	public int count;
	@Expose
	public int pagecount;
	@Expose
	public List<Appraisalpojo> list;
}
