/*
 * Gson-mapped profile response made of string fields, including ordercount and roomscount, which
 * are kept as strings rather than numbers. It also has a boolean charge and an int status with a
 * message.
 */
package com.dalvarix.newapp.bean;

import com.google.gson.annotations.Expose;

/**
 * <p>
 * Summary: 我的个人信息
 * 
 * </p>
 */
public class NewMyBean {

	@Expose
	public String username;
	@Expose
	public String headpic;
	@Expose
	public String jianjie;
	@Expose
	public String province;
	@Expose
	public String city;
	@Expose
	public String proceeds;
	@Expose
	public String appraise;
	@Expose
	public String sex;
	@Expose
	public String ordercount;
	@Expose
	public String roomscount;
	@Expose
	public boolean charge;
	@Expose
	public int status;
	@Expose
	public String message;
}
