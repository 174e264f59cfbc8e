package com.dalvarix.newapp.bean;

import com.a.a.a.a_2;

/**
 * <p>
 * Summary: 新订单详情
 * 
 * </p>
 */
public class NewOrdersDBean {

	@a_2
	public int orderid;
	@a_2
	public String ordernum;
	@a_2
	public String start_date;
	@a_2
	public String end_date;
	@a_2
	public int status;
	@a_2
	public String title;
	@a_2
	public String title2;
	@a_2
	public String picurl;
	/**
	 * Money fields are float, so decimal amounts may be rounded.
	 */
	@a_2
	public float total_price;
	@a_2
	public String userid;
	@a_2
	public String username;
	@a_2
	public String headpic;
	@a_2
	public String usercity;
	@a_2
	public String userprovince;
	/**
	 * rentnumber is an int here but a String in NewOrdersData, so values cannot be copied
	 * directly.
	 */
	@a_2
	public int rentnumber;
	@a_2
	public float amount;
	@a_2
	public float accounts;
	@a_2
	public String adddate;
	@a_2
	public boolean canwebim;
	@a_2
	public String mobile;
	@a_2
	public String message;
}
