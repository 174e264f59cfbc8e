/*
 * Gson reply model; success is a boxed Boolean, so it stays null when the JSON omits it.
 */
package com.dalvarix.mq.bean;

import com.google.gson.annotations.Expose;

public class FriendsDelBean  {

	@Expose
	public Boolean success;
	@Expose
	public String error_msg;
}
