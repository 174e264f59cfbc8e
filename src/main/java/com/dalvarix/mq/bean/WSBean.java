/*
 * Base model with only a type string; WebSocketMBean extends it, so type is read alongside its
 * lists.
 */
package com.dalvarix.mq.bean;

import com.google.gson.annotations.Expose;

public class WSBean {
	@Expose
	public String type;
}
