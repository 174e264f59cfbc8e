/*
 * Plain holder for one calendar entry, keeping a date, its daily price and the sameroom value as
 * strings, each with a getter and setter.
 */
package com.dalvarix.jiage.pojo;

public class CalendarList {
	private String date;
	private String priceday;
	private String sameroom;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getSameroom() {
		return sameroom;
	}
	public void setSameroom(String sameroom) {
		this.sameroom = sameroom;
	}
	public String getPriceday() {
		return priceday;
	}
	public void setPriceday(String priceday) {
		this.priceday = priceday;
	}
}
