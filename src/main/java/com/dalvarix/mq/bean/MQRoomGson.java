/*
 * Top-level Gson model for a paged room list. RoomListTask's fallback JSON fills status and
 * message, so it parses into this shape.
 */
package com.dalvarix.mq.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MQRoomGson {

	@Expose
	public int status;// 状态码
	@Expose
	public String message;// 提示信息
	@Expose
	public int count;//总数
	@Expose
	public int pagecount;//总共多少页
	@Expose
	public int page;//当前页数
	@Expose
	public List<MQRoomList> list;//房间列表
	
}
