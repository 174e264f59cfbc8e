package com.dalvarix.mq.bean;

import com.a.a.a.a_2;

public class WebimBean {

	@a_2
	public int status;
	@a_2
	public String message;
	@a_2
	public String utype;
	@a_2
	public String uzend;
	@a_2
	public String uid;
	@a_2
	public String urnd;
}
