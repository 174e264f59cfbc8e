/*
 * Turns a page of chat history into ChatMsgBean rows and places them before the messages already
 * shown. historyMessages is cleared and rebuilt for each reply. lastDate carries the previous
 * row's date string, so each row can decide whether to show its time. A non-empty roomid also
 * reveals the room recommendation. An empty page ends the pull refresh with a no-more-data toast,
 * and a failed reply shows the error and calls returnToLogin.
 */
package com.dalvarix.mq.main;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.dalvarix.mq.bean.ChatMsgBean;
import com.dalvarix.mq.bean.HistoryListBean;

class HistoryLoadSuccessListener implements Response.Listener<HistoryListBean> {
	
	final MQHireWeiXinActivity hireActivity;

	HistoryLoadSuccessListener(MQHireWeiXinActivity hireActivity) {
		this.hireActivity = hireActivity;
	}

	@Override
	public void onResponse(HistoryListBean response) {
		boolean success = response.success;
		String errorMsg = response.error_msg;
		hireActivity.historyMessages.clear();
		hireActivity.hideProgress();
		// 在这个位置刷新数据
		if (success) {
			hireActivity.newMessages = response.list;
			if (hireActivity.newMessages != null&&hireActivity.newMessages.size()>0) {
				for (int i = 0; i < hireActivity.newMessages.size(); i++) {
					String body = hireActivity.newMessages.get(i).body;
					String nick = hireActivity.newMessages.get(i).nick;
					String timestamp = hireActivity.newMessages.get(i).timestamp;
					String strDate = hireActivity.timeUtil.getStrDate(timestamp);
					int length = strDate.length();
					boolean timeShow = false;
					// The time label appears only when the leading part differs from the previous
					// row's date string. That part is the first 2 characters for lengths 1 to 5,
					// the first 5 for lengths 6 to 8, and the whole string for lengths 9 or 10.
					// Empty or longer strings never show it. For example, two 5-character strings
					// that share their first 2 characters show no time on the second.
					if (length > 0 && length <= 5) {
						String curDate = strDate.substring(0, 2);
						if (!curDate.equals(hireActivity.lastDate.substring(0, 2))) {
							timeShow = true;
						}
					} else if (length > 5 && length <= 8) {
						String curDate = strDate.substring(0, 5);
						if (!curDate.equals(hireActivity.lastDate.substring(0, 5))) {
							timeShow = true;
						}
					} else if (length > 8 && length <= 10) {
						if (!strDate.equals(hireActivity.lastDate)) {
							timeShow = true;
						}
					} else {
						timeShow = false;
					}
					hireActivity.lastDate = strDate;
					ChatMsgBean mMessage = new ChatMsgBean();
					mMessage.setAddtime(strDate);
					mMessage.setUsername(nick);
					// A nick equal to userName marks the row as the user's own, with msgType false
					// and myUrl as its image; any other nick gets msgType true and toUrl.
					if (nick.equals(hireActivity.userName)) {
						mMessage.setMsgType(false);
						mMessage.setUserimage(hireActivity.myUrl);
					} else {
						mMessage.setMsgType(true);
						mMessage.setUserimage(hireActivity.toUrl);
					}
					boolean isRoomLink = hireActivity.parseRoomLink(body);
					if (isRoomLink) {
						body = "查看的房间：\n" + hireActivity.roomName;
					}
					mMessage.setContents(body);
					mMessage.setTimeshow(timeShow);
					mMessage.setPagetime(timestamp);
					hireActivity.historyMessages.add(mMessage);
				}
				String roomid = response.roomid;
				if (roomid != null && !roomid.equals("")) {
					// 发现房源显示
					hireActivity.recommendLayout.setVisibility(View.VISIBLE);

					// 显示房间标题
					hireActivity.roomNameView.setText(response.title);
					
					// 显示房间图片
					hireActivity.loadRoomImage(response.image);
				}
				// The new page comes first, followed by the existing chatMessages, and the joined
				// list then replaces the contents of chatMessages in place.
				hireActivity.historyMessages.addAll(hireActivity.chatMessages);
				hireActivity.chatMessages.clear();
				hireActivity.chatMessages.addAll(hireActivity.historyMessages);
				hireActivity.chatAdapter.setMessages(hireActivity.chatMessages);
				
				hireActivity.chatAdapter.notifyDataSetChanged();
				hireActivity.messageList.onRefreshComplete();
				// Selection lands just past the new rows, capped at 21: 12 new rows select
				// position 13, and 20 or more select 21.
				if (hireActivity.historyMessages.size()<20) {
					hireActivity.messageList.setSelection(hireActivity.historyMessages.size()+1);
				}else{
					hireActivity.messageList.setSelection(21);
				}
			}else{
				hireActivity.messageList.onRefreshComplete();
				Toast.makeText(hireActivity, "没有离线数据了",
						Toast.LENGTH_SHORT).show();
			}
			
			
		} else {
			Toast.makeText(hireActivity, errorMsg,
					Toast.LENGTH_SHORT).show();
			//判断并跳转登录
			hireActivity.returnToLogin();
		}
	}
}
