/*
 * Holds a status, message, integer ver, description and url, exposed to Gson.
 */
package com.dalvarix.more.pojo;

import com.google.gson.annotations.Expose;

public class UpDatepojo {

	@Expose
	public int status;
	@Expose
	public String message;
	@Expose
	public int ver;
	@Expose
	public String description;
	@Expose
	public String url;
}
