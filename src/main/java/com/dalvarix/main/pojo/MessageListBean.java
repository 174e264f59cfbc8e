package com.dalvarix.main.pojo;

import com.a.a.a.a_2;

import java.util.List;

/**
 * Holds a success flag, error_msg text and the message details.
 */
public class MessageListBean {
	
	@a_2
	public boolean success;
	
	@a_2
	public String error_msg;
	
	@a_2
	public List<MessageDetailBean> list;
	
}
