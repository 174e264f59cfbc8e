/*
 * Response wrapper holding one AppraisalInfoDBean in info, plus an int status and a message.
 */
package com.dalvarix.newapp.bean;

import com.google.gson.annotations.Expose;

/**
 * <p>
 * Summary:评价信息
 * 评价方式返回类
 * </p>
 */
public class AppraisalInfoBean {

	@Expose
	public AppraisalInfoDBean info;
	@Expose
	public int status;
	@Expose
	public String message;
}
