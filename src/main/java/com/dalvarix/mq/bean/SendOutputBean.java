package com.dalvarix.mq.bean;

import com.a.a.a.a_2;

public class SendOutputBean {

	@a_2
	public String to;
	@a_2
	public String body;
	@a_2
	public String from;
	@a_2
	public String to_nick;
	@a_2
	public String nick;
	@a_2
	public String offline;
	@a_2
	public String timestamp;
	@a_2
	public String stype;
	@a_2
	public String type;

}
