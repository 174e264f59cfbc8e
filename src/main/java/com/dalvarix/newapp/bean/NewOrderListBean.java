/*
 * One page of orders as a NewOrdersData list, with int pagecount and count plus the response's
 * status and message.
 */
package com.dalvarix.newapp.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * <p>
 * Summary: 我的房源订单列表
 * 
 * </p>
 */
public class NewOrderListBean {

	@Expose
	public int status;
	@Expose
	public String message;
	@Expose
	public int pagecount;
	@Expose
	public int count;
	@Expose
	public List<NewOrdersData> list;
}
