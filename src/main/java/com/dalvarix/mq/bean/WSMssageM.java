/*
 * One websocket chat message as Gson maps it; send is an int here, while NewMessagesBean keeps
 * send as a string.
 */
package com.dalvarix.mq.bean;

import com.google.gson.annotations.Expose;

public class WSMssageM {
	@Expose
	public String body;
	@Expose
	public String to;
	@Expose
	public String type;
	@Expose
	public String from;
	@Expose
	public String nick;
	@Expose
	public int send;
	@Expose
	public String timestamp;
	@Expose
	public String style;

}
