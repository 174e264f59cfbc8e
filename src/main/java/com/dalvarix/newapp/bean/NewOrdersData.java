package com.dalvarix.newapp.bean;

import com.a.a.a.a_2;

/**
 * <p>
 * Summary: 新订单
 * 
 * </p>
 */
public class NewOrdersData {

	@a_2
	public String userid;
	@a_2
	public String username;
	@a_2
	public String headpic;
	@a_2
	public String picurl;
	@a_2
	public String title;
	@a_2
	public String title2;
	@a_2
	public int orderid;
	@a_2
	public String ordernum;
	@a_2
	public String start_date;
	@a_2
	public String end_date;
	@a_2
	public String canpaydate;
	/**
	 * A String here, while NewOrdersDBean holds rentnumber as an int.
	 */
	@a_2
	public String rentnumber;
	@a_2
	public float amount;
	@a_2
	public int status;
	/**
	 * Price fields are float, so values may be rounded.
	 */
	@a_2
	public float total_price;
	@a_2
	public String mobile;
	@a_2
	public String sameroom;
	@a_2
	public boolean canwebim;
	@a_2
	public float accounts;
	@a_2
	public String message;
}
