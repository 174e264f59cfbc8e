/*
 * Gson-exposed holder for a JSON reply carrying status, message and url.
 */
package com.dalvarix.alipay.pojo;

import com.google.gson.annotations.Expose;

public class WapAlipaypojo {
	@Expose
	public int status;

	@Expose
	public String message;
	
	@Expose 
	public String url;
}
