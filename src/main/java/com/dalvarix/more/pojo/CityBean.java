/*
 * Holds one city entry, an integer id and two name strings, exposed to Gson.
 */
package com.dalvarix.more.pojo;

import com.google.gson.annotations.Expose;

public class CityBean {
	@Expose
	public int id;
	@Expose
	public String city;
	@Expose
	public String nameen;
}
