/*
 * Holds a code, content, contact and message, each exposed to Gson.
 */
package com.dalvarix.more.pojo;

import com.google.gson.annotations.Expose;

public class FeedBack {
	@Expose
	public int code;
	@Expose
	public String content;
	@Expose
	public String contact;
	@Expose
	public String message;
}
