/*
 * Wraps one NewOrdersDBean in info, together with the response's int status and message.
 */
package com.dalvarix.newapp.bean;

import com.google.gson.annotations.Expose;

/**
 * <p>
 * Summary: 订单详情
 * 
 * </p>
 */
public class NewOrderDetailedGBean {

	@Expose
	public int status;
	@Expose
	public NewOrdersDBean info;
	@Expose
	public String message;
}
