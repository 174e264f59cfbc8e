/*
 * Gson model of a reply holding an error code, a message and Bulletin entries.
 */
package com.dalvarix.main.pojo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class BitmapList {

	@Expose
	public int errorCode;
	
	@Expose
	public String message;
	
	@Expose
	public List<Bulletin> info;
	
}
