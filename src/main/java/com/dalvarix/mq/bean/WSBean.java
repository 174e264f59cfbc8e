package com.dalvarix.mq.bean;

import com.a.a.a.a_2;

public class WSBean {
	@a_2
	public String type;
}
