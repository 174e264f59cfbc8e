/*
 * Notification payload holding one message, one XGPushBean and an itype string.
 */
package com.dalvarix.mq.bean;

import com.google.gson.annotations.Expose;

public class XGNotificationBean {

	@Expose
	public WSMssageM messages;
	@Expose
	public XGPushBean push;
	@Expose
	public String itype;
}
