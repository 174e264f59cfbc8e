package com.dalvarix.listingsanalysis.bean;

import com.a.a.a.a_2;

import java.util.List;

/**
 * Response wrapper for the monthly page-view statistics list.
 */
public class StatisticsListBean {
	@a_2
	public int status;
	@a_2
	public String message;
	@a_2
	public List<StatisticsBean> list;
}
