/*
 * Gson model for the online reply: success flag, error text, server time, current user, connection
 * details, pending messages, buddies, presences and rooms. PresencesBean and RoomsBean declare no
 * fields, so their list entries carry no mapped data.
 */
package com.dalvarix.mq.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class OnLineBean {

	@Expose
	public boolean success;
	@Expose
	public List<NewMessagesBean> new_messages;
	@Expose
	public String server_time;
	@Expose
	public ConnectionBean connection;
	@Expose
	public String error_msg;
    @Expose
	public UserBean user;
    @Expose
	public List<BuddiesBean> buddies;// 好友列表
    @Expose
	public List<PresencesBean> presences;// 用户状态列表
    @Expose
    public List<RoomsBean> rooms;//会话

}
