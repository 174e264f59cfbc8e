package com.dalvarix.mq.bean;

import com.a.a.a.a_2;

public class XGNotificationBean {

	@a_2
	public WSMssageM messages;
	@a_2
	public XGPushBean push;
	@a_2
	public String itype;
}
