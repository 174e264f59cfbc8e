/*
 * Gson reply holding a status, a message and order counts per state; status 999 and the default
 * message remain unless the JSON supplies those keys.
 */
package com.dalvarix.dingdan.pojo;

import com.google.gson.annotations.Expose;

public class OrdersList {
	
	@Expose
	public int status = 999;
	@Expose
	public String message = "网络异常";
	@Expose
	public int daiqueren;
	@Expose
	public int weifukuan;
	@Expose
	public int yifukuan;
	@Expose
	public int daituikuan;
	@Expose
	public int dairuzhu;
	@Expose
	public int yiwancheng;
	@Expose
	public int keyishouqudingjin;
	@Expose
	public int yijujue;
	@Expose
	public int yituikuan;
	@Expose
	public int yiguoquerenshijian;

}
