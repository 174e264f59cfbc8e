package com.dalvarix.mq.bean;

import com.a.a.a.a_2;

public class PushBean {

	@a_2
	public int cid;
	@a_2
	public int num;
	@a_2
	public String str;
	@a_2
	public int type;
	@a_2
	public int uid;
	@a_2
	public int eid;
	@a_2
	public float adddate;
	@a_2
	public int ispush;
	@a_2
	public String pushed;
	@a_2
	public int status;

}
