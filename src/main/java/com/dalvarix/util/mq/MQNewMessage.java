package com.dalvarix.util.mq;

import com.dalvarix.mq.bean.BuddiesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Unread chat messages per contact, and the count of new orders.
 */
public class MQNewMessage {

	/**
	 * Static, so every instance shares it for the life of the process.
	 */
	public static List<BuddiesBean> newmessage = new ArrayList<BuddiesBean>();
	public static int dingdansize;

	/** A contact already listed gets one more unread message and its last text; a new one starts at 1. */
	public void setNewmessage(BuddiesBean bean) {
		for (BuddiesBean old : newmessage) {
			// A null id never matches, so a bean without one is always added as new.
			if (old.id != null && old.id.equals(bean.id)) {
				old.newnum++;
				old.body = bean.body;
				old.timestamp = bean.timestamp;
				return;
			}
		}
		bean.newnum = 1;
		newmessage.add(bean);
	}

	public void delMessage(String buddyId) {
		// Walks backwards so removals don't shift entries not yet checked.
		for (int i = newmessage.size() - 1; i >= 0; i--) {
			if (buddyId != null && buddyId.equals(newmessage.get(i).id)) {
				newmessage.remove(i);
			}
		}
	}
}
