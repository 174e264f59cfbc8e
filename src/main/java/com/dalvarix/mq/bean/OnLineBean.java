package com.dalvarix.mq.bean;

import com.a.a.a.a_2;

import java.util.List;

public class OnLineBean {

	@a_2
	public boolean success;
	@a_2
	public List<NewMessagesBean> new_messages;
	@a_2
	public String server_time;
	@a_2
	public ConnectionBean connection;
	@a_2
	public String error_msg;
    @a_2
	public UserBean user;
    @a_2
	public List<BuddiesBean> buddies;// 好友列表
    @a_2
	public List<PresencesBean> presences;// 用户状态列表
    @a_2
    public List<RoomsBean> rooms;//会话

}
