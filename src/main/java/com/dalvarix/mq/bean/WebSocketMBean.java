package com.dalvarix.mq.bean;

import com.a.a.a.a_2;

import java.io.Serializable;
import java.util.List;

public class WebSocketMBean extends WSBean implements Serializable{


		@a_2
		public List<WSMssageM> messages;
	    @a_2
		public List<PushBean> push;


}
