/*
 * Gson-mapped order list entry, close to NewOrdersDBean but with rentnumber as a string. It adds
 * canpaydate and sameroom strings and has no usercity, userprovince or adddate. total_price,
 * amount and accounts are floats.
 */
package com.dalvarix.newapp.bean;

import com.google.gson.annotations.Expose;

/**
 * <p>
 * Summary: 新订单
 * 
 * </p>
 */
public class NewOrdersData {

	@Expose
	public String userid;
	@Expose
	public String username;
	@Expose
	public String headpic;
	@Expose
	public String picurl;
	@Expose
	public String title;
	@Expose
	public String title2;
	@Expose
	public int orderid;
	@Expose
	public String ordernum;
	@Expose
	public String start_date;
	@Expose
	public String end_date;
	@Expose
	public String canpaydate;
	@Expose
	public String rentnumber;
	@Expose
	public float amount;
	@Expose
	public int status;
	@Expose
	public float total_price;
	@Expose
	public String mobile;
	@Expose
	public String sameroom;
	@Expose
	public boolean canwebim;
	@Expose
	public float accounts;
	@Expose
	public String message;
}
