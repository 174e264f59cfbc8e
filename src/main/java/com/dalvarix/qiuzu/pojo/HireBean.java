/*
 * Holds one rental-request entry from the list response. HireFragmentOne reads qiuzuid, title, the
 * two times, zujin, contents and addtime from it into the detail screen's intent extras.
 */
package com.dalvarix.qiuzu.pojo;

import com.google.gson.annotations.Expose;

public class HireBean {
	@Expose
	public int qiuzuid;
	@Expose
	public String username;
	@Expose
	public String mob;
	@Expose
	public String title;
	@Expose
	public String checkintime;
	@Expose
	public String checkouttime;
	@Expose
	public String zujin;
	@Expose
	public String city;
	@Expose
	public String area;
	@Expose
	public String addtime;
	/**
	 * Boxed Boolean, so it stays null when the JSON has no such key.
	 */
	@Expose
	public Boolean overdue;
	@Expose
	public Boolean reply;
	@Expose
	public String contents;
	@Expose
	public String mudidi;
	@Expose
	public String userimage;
}
