package com.dalvarix.mq.bean;

import com.a.a.a.a_2;

public class NewMessagesBean {

	@a_2
	public String to;
	@a_2
	public String from;
	@a_2
	public String fromdel;
	@a_2
	public String todel;
	@a_2
	public String timestamp;
	@a_2
	public String id;
	@a_2
	public String type;
	@a_2
	public String nick;
	@a_2
	public String body;
	@a_2
	public String send ;

}
