/*
 * Holds a status code and message, both marked with Gson's @Expose.
 */
package com.dalvarix.more.pojo;

import com.google.gson.annotations.Expose;

public class Appraisal {
	@Expose
	public int status;
	@Expose
	public String message;
}
