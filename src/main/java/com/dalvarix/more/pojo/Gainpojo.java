package com.dalvarix.more.pojo;

import com.google.gson.annotations.Expose;

/**
 * One entry of GainList.list. The dates and room_id arrive as strings and are kept unparsed.
 */
public class Gainpojo {
	@Expose public int orderid;		//订单id
	@Expose public String ordernum;	//订单号
	@Expose public String title;		//订单标题
	@Expose public int days;			//总天数
	@Expose public float total_price;	//总价
	@Expose public float prepay_price;	//预订金额，单价
	@Expose public String adddate;		//预订时间
	@Expose public int sameroom;		//可预订间数
	@Expose public String start_date;	//预订起租日期
	@Expose public String end_date;	//预订结束日期
	@Expose public String room_id;		//房间号
	@Expose public String username;	//用户名 
	@Expose public int rentnumber;		//租用间数
}
