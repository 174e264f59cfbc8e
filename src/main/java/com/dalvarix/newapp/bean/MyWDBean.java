/*
 * Gson-mapped response with name, headpic, url and message strings and an int status.
 */
package com.dalvarix.newapp.bean;

import com.google.gson.annotations.Expose;

/**
 * <p>
 * Summary: 我的  网店
 * 
 * </p>
 */
public class MyWDBean {

	@Expose
	public String name;
	@Expose
	public String headpic;
	@Expose
	public String url;
	@Expose
	public String message;
	@Expose
	public int status;
}
