/*
 * Gson data holder for one listing entry; @Expose matters only when Gson is built to exclude
 * fields without it.
 */
package com.dalvarix.qiuzu.pojo;

import com.google.gson.annotations.Expose;

public class HireList {
	@Expose
	public String title;
	@Expose
	public String city;
	@Expose
	public String area;
	@Expose
	public int qiuzuid;
	@Expose
	public String mudidi;
	@Expose
	public String checkintime; // 预计入住时间
	@Expose
	public String checkouttime; // 预计离店时间
	@Expose
	public String zujin;
	@Expose
	public String mob;
	@Expose
	public String contents;
	@Expose
	public String username;
	/**
	 * Boxed Booleans, so a missing value stays null rather than false.
	 */
	@Expose
	public Boolean reply; // 有没有人报价
	@Expose
	public Boolean overdue; // 是否超期
	@Expose 
	public String userimage;
	@Expose
	public String addtime;
}
