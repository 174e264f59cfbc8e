package com.dalvarix.dingdan.pojo;

import com.a.a.a.a_2;

public class Revise {
	
	@a_2
	public int status = 999;
	@a_2
	public String message = "网络异常";
}
