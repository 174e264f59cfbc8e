/*
 * Carries the account data a login returns. Handlers treat status 0 as success, so an unfilled
 * object keeps status 999 and its preset message and counts as a failure.
 */
package com.dalvarix.login.bean;

import com.google.gson.annotations.Expose;

public class User {	
	@Expose	
	public int uid;
	@Expose
	public String username;
	@Expose
	public String urnd;
	@Expose
	public String uzend;
	@Expose
	public String utype;
	@Expose
	public String zend;
	@Expose
	public String mobile;
	@Expose
	public int daiquerennum;
	@Expose
	public String headpic; 
	@Expose
	public int status = 999;
	@Expose
	public String message = "网络异常";
}
