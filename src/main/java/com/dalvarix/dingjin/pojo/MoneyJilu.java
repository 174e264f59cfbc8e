package com.dalvarix.dingjin.pojo;

import com.google.gson.annotations.Expose;

/**
 * Fields are strings as sent; the adapter shows adddate as yyyy.MM.dd when it fits
 * "yyyy-MM-dd HH:mm:ss", else as sent.
 */
public class MoneyJilu {

	@Expose
	public String accounts;
	@Expose
	public String adddate;
	@Expose
	public String charge;
	@Expose
	public String description;
	@Expose
	public int id;
	@Expose
	public int status;
	@Expose
	public int type;

}
