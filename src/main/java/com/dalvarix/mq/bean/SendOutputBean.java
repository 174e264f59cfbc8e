/*
 * Outgoing message model for Gson: sender and recipient ids and nicknames, body, timestamp, an
 * offline marker and two type strings, stype and type.
 */
package com.dalvarix.mq.bean;

import com.google.gson.annotations.Expose;

public class SendOutputBean {

	@Expose
	public String to;
	@Expose
	public String body;
	@Expose
	public String from;
	@Expose
	public String to_nick;
	@Expose
	public String nick;
	@Expose
	public String offline;
	@Expose
	public String timestamp;
	@Expose
	public String stype;
	@Expose
	public String type;

}
