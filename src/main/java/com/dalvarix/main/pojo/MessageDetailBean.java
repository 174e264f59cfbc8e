/*
 * Gson model of one message entry; every field except the integer status is read as a string.
 */
package com.dalvarix.main.pojo;

import com.google.gson.annotations.Expose;

public class MessageDetailBean {
	@Expose
	public String uid;
	@Expose
	public String str;
	@Expose
	public String eid;
	@Expose
	public String cid;
	@Expose
	public String num;
	@Expose
	public String adddate;
	@Expose
	public int status;
}
