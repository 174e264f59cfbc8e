/*
 * Gson-mapped review record with string ids and dates, five int fields (tupian, ping, sheshi,
 * weisheng, fuwu), and text pingyu with an images string list. A matching repingyu and reimages
 * pair goes with the isreping flag. With excludeFieldsWithoutExposeAnnotation, Gson reads only
 * @Expose fields.
 */
package com.dalvarix.newapp.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * <p>
 * Summary:评价
 * 评价详细数据
 * </p>
 */
public class AppraisalInfoDBean {

	@Expose
	public String id;
	@Expose
	public String orderid;
	@Expose
	public String start_date;
	@Expose
	public String end_date;
	@Expose
	public String title;
	@Expose
	public String title2;
	@Expose
	public String username;
	@Expose
	public String ordernum;
	@Expose
	public int tupian;
	@Expose
	public int ping;
	@Expose
	public int sheshi;
	@Expose
	public int weisheng;
	@Expose
	public int fuwu;
	@Expose
	public String pingyu;
	@Expose
	public List<String> images;
	@Expose
	public String repingyu;
	@Expose
	public List<String> reimages;
	@Expose
	public boolean isreping;
}
