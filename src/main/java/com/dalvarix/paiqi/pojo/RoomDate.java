package com.dalvarix.paiqi.pojo;

import com.a.a.a.a_2;

public class RoomDate {
	@a_2
	public int code;
	@a_2
	public SchedulingPrice info;

}
