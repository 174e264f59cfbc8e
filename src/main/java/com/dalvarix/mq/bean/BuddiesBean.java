package com.dalvarix.mq.bean;

import com.a.a.a.a_2;

import java.io.Serializable;

public class BuddiesBean implements Serializable {

	private static final long serialVersionUID = -7620435178023928252L;
	@a_2
	public String id, nick, presence, show, group;
    @a_2
	public String avatar = "";
    @a_2
	public String timestamp = "";
    @a_2
	public String body = " ";

    @a_2
	public int newnum = 0;
}
