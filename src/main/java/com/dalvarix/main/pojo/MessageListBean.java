/*
 * Gson model of a message list reply: a success flag, error_msg and MessageDetailBean entries.
 */
package com.dalvarix.main.pojo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MessageListBean {
	
	@Expose
	public boolean success;
	
	@Expose
	public String error_msg;
	
	@Expose
	public List<MessageDetailBean> list;
	
}
