/*
 * Websocket frame model: takes type from WSBean and adds lists of chat messages and push records.
 */
package com.dalvarix.mq.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class WebSocketMBean extends WSBean implements Serializable{


		@Expose
		public List<WSMssageM> messages;
	    @Expose
		public List<PushBean> push;


}
