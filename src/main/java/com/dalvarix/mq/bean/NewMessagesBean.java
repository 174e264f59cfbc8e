/*
 * One message record as Gson reads it, used in OnLineBean.new_messages and HistoryListBean.list;
 * every field, send included, is a string.
 */
package com.dalvarix.mq.bean;

import com.google.gson.annotations.Expose;

public class NewMessagesBean {

	@Expose
	public String to;
	@Expose
	public String from;
	@Expose
	public String fromdel;
	@Expose
	public String todel;
	@Expose
	public String timestamp;
	@Expose
	public String id;
	@Expose
	public String type;
	@Expose
	public String nick;
	@Expose
	public String body;
	@Expose
	public String send ;

}
