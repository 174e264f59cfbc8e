package com.dalvarix.more.pojo;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Server reply for one page of gain records; list holds only that page's entries.
 */
public class GainList {
	@Expose public int page;			//当前请求的页码
	@Expose public int status;			//状态码 0-处理正常 1-处理失败,，90-登录信息过期
	@Expose public int count;			//订单获利总数目
	@Expose public int pagecount;		//订单获利分页总页数
	@Expose public String message;		//返回处理信息
	@Expose public float ordersamount;		//业主代理订单总额
	@Expose public float ordersproceeds;	//获得分成总额
	@Expose public List<Gainpojo> list;	//获利记录列表
}
