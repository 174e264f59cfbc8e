/*
 * Handles the same revise reply as ReviseSuccessListener for PaiqiAlterActivity. Progress is
 * hidden, and status 0 opens JiageActivity with roomId, title, from and mapStr. Status 90 shows
 * the message and calls restartActivity, and any other status only shows the message.
 */
package com.dalvarix.paiqi.view;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.dalvarix.dingdan.pojo.Revise;
import com.dalvarix.jiage.view.JiageActivity;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.NetworkState;

class ReviseSuccessNavListener implements Response.Listener<Revise> {

	final PaiqiAlterActivity activity;

	ReviseSuccessNavListener(PaiqiAlterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResponse(Revise response) {
		int status = response.status;
		String message = response.message;
		
		activity.dismissProgress();
		
		if (status == 0) {
			CommonUtil.showToast(activity, "修改成功！");
			NetworkState state = new NetworkState();
			Boolean network = state.checkNetwork(activity);
			if (network) {
				Intent intent = new Intent();
				intent.setClass(activity, JiageActivity.class);
				intent.putExtra("roomid", activity.roomId);
				intent.putExtra("title", activity.title);
				intent.putExtra("from", activity.from);
				intent.putExtra("mapstr", activity.mapStr);
				activity.startActivity(intent);
				// Closing only after the intent is started means that, with no connection, the
				// activity stays open after the warning so the user can try again.
				activity.finish();
			} else {
				Toast.makeText(activity, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
			}
		} else if(status == 90){
			CommonUtil.showToast(activity, message);
			activity.restartActivity();
		} else {
			CommonUtil.showToast(activity, message);
		}
	}

}
