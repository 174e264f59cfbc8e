package com.dalvarix.mq.bean;

import com.a.a.a.a_2;

public class FriendsDelBean  {

	@a_2
	public Boolean success;
	@a_2
	public String error_msg;
}
