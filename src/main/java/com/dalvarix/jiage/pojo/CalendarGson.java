/*
 * Gson model of the calendar response, holding a status code, a message and the per-date entries.
 */
package com.dalvarix.jiage.pojo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CalendarGson {
	@Expose
	public int status;
	@Expose
	public String message;
	@Expose
	public List<CalendarList> list;
}
