/*
 * Gson target for the price reply: a status and message, four float prices that InTopHandler
 * copies into InTopActivity, and the accounts amount.
 */
package com.dalvarix.room.pojo;

import com.google.gson.annotations.Expose;

public class TopPricepojo {
	@Expose public int status;
	@Expose public String message;
	@Expose public float zhiding_yue;
	@Expose public float zhiding_jidu;
	@Expose public float chuchuang_yue;
	@Expose public float chuchuang_jidu;
	@Expose public float accounts;// 租避费
}
