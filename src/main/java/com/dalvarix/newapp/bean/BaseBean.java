package com.dalvarix.newapp.bean;

import com.google.gson.annotations.Expose;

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
	@Expose
	public boolean success;
	@Expose
	public String error_msg;
}
