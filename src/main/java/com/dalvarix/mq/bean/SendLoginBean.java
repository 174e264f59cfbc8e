package com.dalvarix.mq.bean;

import com.a.a.a.a_2;

public class SendLoginBean {

	@a_2
	public String Customer_uid;

	@a_2
	public String type;

	@a_2
	public String Customer_show;

	@a_2
	public String Customer_zend;

	@a_2
	public String Customer_type;

	@a_2
	public String Customer_rnd;

}
