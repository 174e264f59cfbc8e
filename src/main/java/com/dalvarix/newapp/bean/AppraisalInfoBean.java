package com.dalvarix.newapp.bean;

import com.a.a.a.a_2;

/**
 * <p>
 * Summary:评价信息
 * 评价方式返回类
 * </p>
 */
public class AppraisalInfoBean {

	@a_2
	public AppraisalInfoDBean info;
	@a_2
	public int status;
	@a_2
	public String message;
}
