package com.dalvarix.newapp.bean;

import com.a.a.a.a_2;

/**
 * <p>
 * Summary:
 * 基类
 * </p>
 */
public class BaseBean {

	/**
	 * Shared result flag and error text for responses.
	 */
	@a_2
	public boolean success;
	@a_2
	public String error_msg;
}
