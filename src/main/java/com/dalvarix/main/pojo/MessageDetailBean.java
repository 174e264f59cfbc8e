package com.dalvarix.main.pojo;

import com.a.a.a.a_2;

/**
 * Every field is a string except status, including num and adddate.
 */
public class MessageDetailBean {
	@a_2
	public String uid;
	@a_2
	public String str;
	@a_2
	public String eid;
	@a_2
	public String cid;
	@a_2
	public String num;
	@a_2
	public String adddate;
	@a_2
	public int status;
}
