/*
 * Gson model of a reply with status, message and the user's type, zend, id and rnd values.
 */
package com.dalvarix.mq.bean;

import com.google.gson.annotations.Expose;

public class WebimBean {

	@Expose
	public int status;
	@Expose
	public String message;
	@Expose
	public String utype;
	@Expose
	public String uzend;
	@Expose
	public String uid;
	@Expose
	public String urnd;
}
