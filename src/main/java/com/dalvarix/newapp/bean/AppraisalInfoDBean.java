package com.dalvarix.newapp.bean;

import com.a.a.a.a_2;

import java.util.List;

/**
 * <p>
 * Summary:评价
 * 评价详细数据
 * </p>
 */
public class AppraisalInfoDBean {

	@a_2
	public String id;
	@a_2
	public String orderid;
	@a_2
	public String start_date;
	@a_2
	public String end_date;
	@a_2
	public String title;
	@a_2
	public String title2;
	@a_2
	public String username;
	@a_2
	public String ordernum;
	/**
	 * Score fields are ints, while the text review and reply sit in separate fields.
	 */
	@a_2
	public int tupian;
	@a_2
	public int ping;
	@a_2
	public int sheshi;
	@a_2
	public int weisheng;
	@a_2
	public int fuwu;
	@a_2
	public String pingyu;
	@a_2
	public List<String> images;
	@a_2
	public String repingyu;
	@a_2
	public List<String> reimages;
	/**
	 * Tells whether a reply exists, kept beside repingyu and reimages.
	 */
	@a_2
	public boolean isreping;
}
