/*
 * Reacts to the server's reply after PaiqiAlterActivity submits a revise request. The activity's
 * progress dialog is hidden first, then the reply's status picks the branch. On success with a
 * connection it opens JiageActivity, passing on the activity's roomId, title, from and mapStr. In
 * either network case it then closes the editing activity.
 */
package com.dalvarix.paiqi.view;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.dalvarix.dingdan.pojo.Revise;
import com.dalvarix.jiage.view.JiageActivity;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.NetworkState;

class ReviseSuccessListener implements Response.Listener<Revise> {
	final PaiqiAlterActivity activity;

	ReviseSuccessListener(PaiqiAlterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(Revise response) {
		int status = response.status;
		String message = response.message;
		
		// Done before branching, so the dialog closes whatever status arrives.
		activity.dismissProgress();
		
		// Status 0 means success. Status 90 goes to the login, and any other status only shows the
		// server's message.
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
			} else {
				Toast.makeText(activity, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
			}
			// Reached with or without a connection, so when offline the warning toast shows and
			// the screen still closes.
			activity.finish();
		} else if(status == 90){
			CommonUtil.showToast(activity, message);
			// Status 90 shows the message and then opens the login.
			activity.restartActivity();
		} else {
			CommonUtil.showToast(activity, message);
		}
	}

}
