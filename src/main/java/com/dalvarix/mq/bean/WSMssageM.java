package com.dalvarix.mq.bean;

import com.a.a.a.a_2;

public class WSMssageM {
	@a_2
	public String body;
	@a_2
	public String to;
	@a_2
	public String type;
	@a_2
	public String from;
	@a_2
	public String nick;
	@a_2
	public int send;
	@a_2
	public String timestamp;
	@a_2
	public String style;

}
