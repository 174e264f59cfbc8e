/*
 * Login values for Gson: user id, a type string, and the show, zend, type and rnd values, each
 * under a Customer_ name.
 */
package com.dalvarix.mq.bean;

import com.google.gson.annotations.Expose;

public class SendLoginBean {

	@Expose
	public String Customer_uid;

	@Expose
	public String type;

	@Expose
	public String Customer_show;

	@Expose
	public String Customer_zend;

	@Expose
	public String Customer_type;

	@Expose
	public String Customer_rnd;

}
