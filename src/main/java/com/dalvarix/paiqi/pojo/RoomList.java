package com.dalvarix.paiqi.pojo;

import com.a.a.a.a_2;

/**
 * Public fields only, with no logic; priceday and adddate are held as strings.
 */
public class RoomList {

	@a_2
	public int roomid;
	@a_2
	public String title;
	@a_2
    public String title2;
	@a_2
	public String picurl;
	@a_2
	public String address;
	@a_2
	public int paiming;
	@a_2
	public int istop;
	@a_2
	public String sameroom;
	@a_2
	public String priceday;
	@a_2
	public String adddate;
	@a_2
	public int status;

	
}
