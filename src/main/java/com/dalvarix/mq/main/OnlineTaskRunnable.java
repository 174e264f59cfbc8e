/*
 * Polls every 10 seconds until an online task has been started. With a non-empty uid and a
 * non-null zend, it waits for the network, then sets runCount and calls initOnlineTask. The next
 * run sees runCount and stops rescheduling. A null zend, or a null or empty uid, returns without
 * reposting and so ends the polling.
 */
package com.dalvarix.mq.main;

import android.os.Handler;

class OnlineTaskRunnable implements Runnable{
	
	final MQCountService service;

	private final Handler handler;
	
	OnlineTaskRunnable(MQCountService service,Handler handler){
		this.service = service;
		this.handler = handler;
    }
	
	public void run() {

		//如果uid或zend为空直接return
    	if (service.uid==null||service.zend==null||service.uid.equals("")) {
    		return;
		}

    	//如果runCount==true(已经开始在线任务)就删除remove
    	if (service.runCount) {
			// Not posting again here is what ends the loop after initOnlineTask has run.
			handler.removeCallbacks(this);
		}else{
			//否则在网络可用时把runCount变成true并开始在线任务
			if (service.isConnected(service)) {
				service.runCount=true;
				service.initOnlineTask();
			}
			//继续执行延迟任务
			handler.postDelayed(this, 10000);
		}
		
	}
}
