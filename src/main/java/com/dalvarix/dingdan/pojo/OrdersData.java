/*
 * Gson model of one order record. Every field carries @Expose, so each is read even when Gson
 * skips fields without that annotation. Prices are floats, status is an integer code and dates
 * stay strings.
 */
package com.dalvarix.dingdan.pojo;

import com.google.gson.annotations.Expose;

public class OrdersData {
	
	@Expose
	public int orderid;
	@Expose
	public String ordernum;
	@Expose
	public String title;
	@Expose
	public String title2;
	@Expose
	public float total_price;
	@Expose
	public int rentnumber;
	@Expose
	public String username;
	@Expose
	public String rent_type;
	@Expose
	public String start_date;
	@Expose
	public String end_date;
	@Expose
	public float prepay_price;
	@Expose
	public int status;
	@Expose
	public int source;
	@Expose
	public String picurl;
	@Expose
	public String refundtype;
	@Expose
	public int sameroom;
	@Expose
	public int ruzhu;
	@Expose
	public String mobile;
	@Expose
	public int room_id;
	@Expose
	public String adddate;
	@Expose
	public String canpaydate;
}
