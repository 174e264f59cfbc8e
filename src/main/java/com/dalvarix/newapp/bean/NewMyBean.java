package com.dalvarix.newapp.bean;

import com.a.a.a.a_2;

/**
 * <p>
 * Summary: 我的个人信息
 * 
 * </p>
 */
public class NewMyBean {

	@a_2
	public String username;
	@a_2
	public String headpic;
	@a_2
	public String jianjie;
	@a_2
	public String province;
	@a_2
	public String city;
	/**
	 * Counts and amounts are strings here, unlike the numeric fields in the order beans.
	 */
	@a_2
	public String proceeds;
	@a_2
	public String appraise;
	@a_2
	public String sex;
	@a_2
	public String ordercount;
	@a_2
	public String roomscount;
	/**
	 * The only boolean in this bean; status and message are the result fields.
	 */
	@a_2
	public boolean charge;
	@a_2
	public int status;
	@a_2
	public String message;
}
