/*
 * Same fields as PushBean, except that pushed is read as a float rather than a string.
 */
package com.dalvarix.mq.bean;

import com.google.gson.annotations.Expose;

public class XGPushBean {

	@Expose
	public int cid;
	@Expose
	public int num;
	@Expose
	public String str;
	@Expose
	public int type;
	@Expose
	public int uid;
	@Expose
	public int eid;
	@Expose
	public float adddate;
	@Expose
	public int ispush;
	@Expose
	public float pushed;
	@Expose
	public int status;

}
