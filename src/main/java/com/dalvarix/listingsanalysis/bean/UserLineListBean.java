package com.dalvarix.listingsanalysis.bean;

import com.a.a.a.a_2;

import java.util.List;

/**
 * Response wrapper holding status, message and the daily user points.
 */
public class UserLineListBean {
	@a_2
	public int status;
	@a_2
	public String message;
	@a_2
	public List<UserLineBean> list;
}
