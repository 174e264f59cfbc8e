/*
 * Plain data record whose public fields, each marked @Expose for Gson, hold an id, two titles, a
 * username, order number and id, ping, an isreping flag, two date strings, the ints sheshi,
 * tupian, weisheng and fuwu, and the texts pingyu and repingyu.
 */
package com.dalvarix.more.pojo;

import com.google.gson.annotations.Expose;

public class Appraisalpojo {
	@Expose
	public int id;
	@Expose
	public String title;
	@Expose
	public String title2;
	@Expose
	public String username;
	@Expose
	public String ordernum;
	@Expose
	public int orderid;
	@Expose
	public int ping;
	@Expose
	public boolean isreping;
	@Expose
	public String start_date;
	@Expose
	public String end_date;
	@Expose
	public int sheshi;
	@Expose
	public int tupian;
	@Expose
	public int weisheng;
	@Expose
	public int fuwu;
	@Expose
	public String pingyu;
	@Expose
	public String repingyu;
}
