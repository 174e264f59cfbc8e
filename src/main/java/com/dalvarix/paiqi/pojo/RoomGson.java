/*
 * Gson model of a paged room-list response: status, message, counts, page numbers and the RoomBean
 * list.
 */
package com.dalvarix.paiqi.pojo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class RoomGson {
	@Expose
	public int status;
	@Expose
	public String message;
	@Expose
	public int count;
	@Expose
	public int page;
	@Expose
	public int pagecount;
	@Expose
	public List<RoomBean> list;
}
