/*
 * Gson model pairing an integer code with a SchedulingPrice info object.
 */
package com.dalvarix.paiqi.pojo;

import com.google.gson.annotations.Expose;

public class RoomDate {
	@Expose
	public int code;
	@Expose
	public SchedulingPrice info;

}
