package com.dalvarix.dingdan.pojo;

import com.a.a.a.a_2;

public class OrdersData {
	
	@a_2
	public int orderid;
	@a_2
	public String ordernum;
	@a_2
	public String title;
	@a_2
	public String title2;
	@a_2
	public float total_price;
	@a_2
	public int rentnumber;
	@a_2
	public String username;
	@a_2
	public String rent_type;
	@a_2
	public String start_date;
	@a_2
	public String end_date;
	@a_2
	public float prepay_price;
	@a_2
	public int status;
	@a_2
	public int source;
	@a_2
	public String picurl;
	@a_2
	public String refundtype;
	@a_2
	public int sameroom;
	@a_2
	public int ruzhu;
	@a_2
	public String mobile;
	@a_2
	public int room_id;
	@a_2
	public String adddate;
	@a_2
	public String canpaydate;
}
