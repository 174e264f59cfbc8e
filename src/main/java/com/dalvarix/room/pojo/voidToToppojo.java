/*
 * Gson target for the order reply; when needpay is true, InTopHandler copies orderid, ordernum,
 * amount, accounts and subject into InTopActivity.
 */
package com.dalvarix.room.pojo;

import com.google.gson.annotations.Expose;

public class voidToToppojo {
	@Expose public int status;
	@Expose public String message;
	@Expose public int orderid;
	@Expose public String ordernum;
	@Expose public float amount;
	@Expose public float accounts;
	@Expose public Boolean needpay;
	@Expose public String subject;
}
