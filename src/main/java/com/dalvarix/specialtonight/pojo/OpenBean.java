package com.dalvarix.specialtonight.pojo;

import com.a.a.a.a_2;

public class OpenBean {

	@a_2
	public int status;
	@a_2
	public String message;
}
