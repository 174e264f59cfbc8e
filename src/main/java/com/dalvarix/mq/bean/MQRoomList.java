package com.dalvarix.mq.bean;

import com.a.a.a.a_2;

public class MQRoomList {

	@a_2
	public int roomid;
	@a_2
	public String title;// 房间名字
	@a_2
	public String title2;//房间名字2
	@a_2
	public String picurl;//房间图片地址
	@a_2
	public String priceday;//房间费用
}
