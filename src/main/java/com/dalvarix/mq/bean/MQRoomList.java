/*
 * One room entry in MQRoomGson.list; priceday is kept as a string, not a number.
 */
package com.dalvarix.mq.bean;

import com.google.gson.annotations.Expose;

public class MQRoomList {

	@Expose
	public int roomid;
	@Expose
	public String title;// 房间名字
	@Expose
	public String title2;//房间名字2
	@Expose
	public String picurl;//房间图片地址
	@Expose
	public String priceday;//房间费用
}
