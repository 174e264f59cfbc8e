/*
 * Reply to a status request; the listeners treat status 0 as success and otherwise toast message.
 */
package com.dalvarix.specialtonight.pojo;

import com.google.gson.annotations.Expose;

public class OpenBean {

	@Expose
	public int status;
	@Expose
	public String message;
}
