/*
 * Status and message reply; 999 and the default message stay when the JSON omits them.
 */
package com.dalvarix.dingdan.pojo;

import com.google.gson.annotations.Expose;

public class Revise {
	
	@Expose
	public int status = 999;
	@Expose
	public String message = "网络异常";
}
