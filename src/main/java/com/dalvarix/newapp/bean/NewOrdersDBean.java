/*
 * Gson-mapped order detail with int orderid and rentnumber, float total_price, amount and
 * accounts, string user fields, a canwebim flag and a mobile string. Dates such as start_date and
 * adddate stay strings and are not parsed here.
 */
package com.dalvarix.newapp.bean;

import com.google.gson.annotations.Expose;

/**
 * <p>
 * Summary: 新订单详情
 * 
 * </p>
 */
public class NewOrdersDBean {

	@Expose
	public int orderid;
	@Expose
	public String ordernum;
	@Expose
	public String start_date;
	@Expose
	public String end_date;
	@Expose
	public int status;
	@Expose
	public String title;
	@Expose
	public String title2;
	@Expose
	public String picurl;
	@Expose
	public float total_price;
	@Expose
	public String userid;
	@Expose
	public String username;
	@Expose
	public String headpic;
	@Expose
	public String usercity;
	@Expose
	public String userprovince;
	@Expose
	public int rentnumber;
	@Expose
	public float amount;
	@Expose
	public float accounts;
	@Expose
	public String adddate;
	@Expose
	public boolean canwebim;
	@Expose
	public String mobile;
	@Expose
	public String message;
}
