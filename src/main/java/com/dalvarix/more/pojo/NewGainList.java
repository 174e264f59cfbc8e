/*
 * Carries a status, message, count, pagecount and a list of NewGainpojo entries for Gson.
 */
package com.dalvarix.more.pojo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class NewGainList {
	@Expose
	public int status;
	@Expose
	public String message;
	@Expose
	public int count;
	@Expose
	public int pagecount;
	@Expose
	public List<NewGainpojo> list;
}
