/*
 * Holds a status, message and the fields checkidcard, uname, idcard, banknum, bankname and
 * chargetype, all exposed to Gson.
 */
package com.dalvarix.more.pojo;

import com.google.gson.annotations.Expose;

public class Payment {
	@Expose
	public int status;
	@Expose
	public String message;
	@Expose
	public int checkidcard;
	@Expose
	public String uname;
	@Expose
	public String idcard;
	@Expose
	public String banknum;
	@Expose
	public String bankname;
	@Expose
	public int chargetype;
}
