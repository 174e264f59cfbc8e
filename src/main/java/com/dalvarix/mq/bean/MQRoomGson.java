package com.dalvarix.mq.bean;

import com.a.a.a.a_2;

import java.util.List;

public class MQRoomGson {

	@a_2
	public int status;// 状态码
	@a_2
	public String message;// 提示信息
	@a_2
	public int count;//总数
	@a_2
	public int pagecount;//总共多少页
	@a_2
	public int page;//当前页数
	@a_2
	public List<MQRoomList> list;//房间列表
	
}
