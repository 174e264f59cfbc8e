/*
 * Gson model with three exposed string fields for a room entry.
 */
package com.dalvarix.paiqi.pojo;

import com.google.gson.annotations.Expose;

public class PLRoom {
	@Expose
	public String roomb;
	@Expose
	public String jiage;
	@Expose
	public String biaoti;
}
