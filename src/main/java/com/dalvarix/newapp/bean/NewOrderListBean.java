package com.dalvarix.newapp.bean;

import com.a.a.a.a_2;

import java.util.List;

/**
 * <p>
 * Summary: 我的房源订单列表
 * 
 * </p>
 */
public class NewOrderListBean {

	@a_2
	public int status;
	@a_2
	public String message;
	/**
	 * Paging data: pagecount and count come with one page in list.
	 */
	@a_2
	public int pagecount;
	@a_2
	public int count;
	@a_2
	public List<NewOrdersData> list;
}
