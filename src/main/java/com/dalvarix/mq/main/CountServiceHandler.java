/*
 * Handles messages posted to MQCountService's handler by their code, and ignores any code other
 * than 2 and 3. Code 2 carries an online-status JSON reply. On success it fills the service's web
 * socket URL and customer fields, queues any waiting messages and starts the web socket. Code 3
 * asks the service to log in on the web socket.
 */
package com.dalvarix.mq.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.dalvarix.mq.bean.BuddiesBean;
import com.dalvarix.mq.bean.OnLineBean;

class CountServiceHandler extends Handler {
	
	final MQCountService service;
	
    CountServiceHandler(MQCountService service){
    	this.service = service;
    }

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what=msg.what;
		OnLineBean olbean;
        switch(what){
                case 2:
                	// msg.obj is turned into a string and parsed as JSON; when the success flag is
                	// false nothing further happens for this message.
                	olbean=new Gson().fromJson(msg.obj.toString(), OnLineBean.class);
    				if (olbean.success) {
    					service.webSocketUrl=olbean.connection.websocket;
    					service.Customer_uid=olbean.user.id;
    					service.Customer_zend=olbean.user.zend;
    					service.Customer_rnd=olbean.user.rnd;
    					service.Customer_type=olbean.user.type;

    					service.newMessages=olbean.new_messages;
    					// Each waiting message is copied into a BuddiesBean and handed to
    					// newMessage. The broadcast, with an empty bundle, goes out once and only
    					// when at least one message was copied.
    					if (service.newMessages != null && service.newMessages.size() > 0) {
							for (int i = 0; i < service.newMessages.size(); i++) {
								BuddiesBean bb=new BuddiesBean();
								bb.id=service.newMessages.get(i).from;
								bb.nick=service.newMessages.get(i).nick;
								bb.body=service.newMessages.get(i).body;
								bb.timestamp=service.newMessages.get(i).timestamp;
								service.newMessage.setNewmessage(bb);
							}
							Intent intent =new Intent();
							Bundle myBundle = new Bundle();
							intent.putExtras(myBundle);
							intent.setAction("com.dalvarix.main.view.App.nn");
							service.sendBroadcast(intent);
						}

    					// Called after the URL and customer fields above have been set on the
    					// service.
    					service.startWebSocket();

    				}
    				
                    break;
                case 3:
                	service.loginWebSocket();
                    break;
        }
	}
	
}
