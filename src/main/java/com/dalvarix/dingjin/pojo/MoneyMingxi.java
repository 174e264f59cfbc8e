/*
 * One deposit detail entry; adddate, amount and description stay strings and are shown as
 * received.
 */
package com.dalvarix.dingjin.pojo;

import com.google.gson.annotations.Expose;

public class MoneyMingxi {

	@Expose
	public String adddate;
	@Expose
	public String amount;
	@Expose
	public String description;
	@Expose
	public int id;
	@Expose
	public int type;

}
