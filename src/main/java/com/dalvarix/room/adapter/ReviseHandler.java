/*
 * Handles the replies to RoomListAdapter's background tasks, which the adapter sends with what 2
 * for a room reload and what 3 for a device log. Both replies are JSON decoded into Revise.
 */
package com.dalvarix.room.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvarix.dingdan.pojo.Revise;
import com.dalvarix.util.CommonUtil;

class ReviseHandler extends Handler {
	
	/**
	 * Gives access to the adapter's package-private context and dismissProgress.
	 */
	final RoomListAdapter adapter;

	ReviseHandler(RoomListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			String json = msg.obj.toString();
			Revise revise = new Gson().fromJson(json, Revise.class);
			int status = revise.status;
			String message = revise.message;
			// The dialog is closed before the toast for every status, and both branches show the
			// server's message.
			adapter.dismissProgress();
			if (status == 0) {
				CommonUtil.showToast(adapter.context, message);
			}else{
				CommonUtil.showToast(adapter.context, message);
			}
			break;
		case 3:
			String json3 = msg.obj.toString();
			Revise revise3 = new Gson().fromJson(json3, Revise.class);
			int status3 = revise3.status;
			String message3 = revise3.message;
			// Only status 90 is shown to the user; other log replies stay silent.
			if (status3 == 90) {
				Toast.makeText(adapter.context, message3, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}
