/*
 * Plain data holder for one room record; each field carries Gson's @Expose, so a Gson instance
 * that excludes fields without that annotation still maps all of them.
 */
package com.dalvarix.paiqi.pojo;

import com.google.gson.annotations.Expose;

public class RoomList {

	@Expose
	public int roomid;
	@Expose
	public String title;
	@Expose
    public String title2;
	@Expose
	public String picurl;
	@Expose
	public String address;
	@Expose
	public int paiming;
	@Expose
	public int istop;
	@Expose
	public String sameroom;
	@Expose
	public String priceday;
	@Expose
	public String adddate;
	@Expose
	public int status;

	
}
