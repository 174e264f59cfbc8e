package com.dalvarix.mq.bean;

import com.a.a.a.a_2;

public class UserBean {
	@a_2
	public String id;
	@a_2
	public String avatar;
	@a_2
	public String nick;
	@a_2
	public String presence;
	@a_2
	public String show;
	@a_2
	public String status;
	@a_2
	public String url;
	@a_2
	public String type;
	@a_2
    public String rnd;
    @a_2
    public String zend;
    @a_2
    public String role;
}
