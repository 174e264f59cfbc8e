package com.dalvarix.listingsanalysis.bean;

import com.a.a.a.a_2;

/**
 * One month's row: month string and page views as text.
 */
public class StatisticsBean {
	@a_2
	public String pv;
	@a_2
	public String month;
}
