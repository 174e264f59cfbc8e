package com.dalvarix.listingsanalysis.bean;

import com.a.a.a.a_2;

/**
 * One day's visitor counts; only pv is charted.
 */
public class UserLineBean {
	@a_2
	public String date;
	@a_2
	public int ip;
	@a_2
	public int pv;
}
