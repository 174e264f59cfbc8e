/*
 * Gson-exposed holder for a JSON reply carrying count, message and sign.
 */
package com.dalvarix.alipay.pojo;

import com.google.gson.annotations.Expose;

public class GetPrivateKey {
	@Expose
	public int count;
	
	@Expose
	public String message;	
	
	@Expose
	public String sign;
}
