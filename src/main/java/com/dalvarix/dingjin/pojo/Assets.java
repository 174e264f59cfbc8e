/*
 * Gson model of an assets reply; @Expose only matters for a Gson built with
 * excludeFieldsWithoutExposeAnnotation.
 */
package com.dalvarix.dingjin.pojo;

import com.google.gson.annotations.Expose;

public class Assets {

	@Expose
	public Float accounts;
	@Expose
	public Boolean charge;
	@Expose
	public int chargetype;
	@Expose
	public Boolean hashire;
	@Expose
	public String message;
	@Expose
	public int status;

}
