package com.dalvarix.newapp.bean;

import com.a.a.a.a_2;

/**
 * <p>
 * Summary: 我的  网店
 * 
 * </p>
 */
public class MyWDBean {

	@a_2
	public String name;
	@a_2
	public String headpic;
	@a_2
	public String url;
	@a_2
	public String message;
	@a_2
	public int status;
}
