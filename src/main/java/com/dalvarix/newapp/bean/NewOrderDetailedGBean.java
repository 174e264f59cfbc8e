package com.dalvarix.newapp.bean;

import com.a.a.a.a_2;

/**
 * <p>
 * Summary: 订单详情
 * 
 * </p>
 */
public class NewOrderDetailedGBean {

	@a_2
	public int status;
	/**
	 * Holds the single order detail; status and message report the result.
	 */
	@a_2
	public NewOrdersDBean info;
	@a_2
	public String message;
}
