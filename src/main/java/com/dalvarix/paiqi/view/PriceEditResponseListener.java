/*
 * Handles the Revise reply to a week-based price update. The progress dialog closes and the form
 * resets whatever the status. On 0, it reopens the price calendar with this screen's extras if the
 * network is up, then finishes. On 90, it forces a new login, and any other code just shows the
 * server message.
 */
package com.dalvarix.paiqi.view;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.dalvarix.dingdan.pojo.Revise;
import com.dalvarix.jiage.view.JiageActivity;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.NetworkState;

class PriceEditResponseListener implements Listener<Revise>
{
	final PaiqiAlterActivity activity;

	PriceEditResponseListener(PaiqiAlterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(Revise revise)
	{
		int status = revise.status;
		String message = revise.message;
		activity.dismissProgress();
		activity.resetForm();
		if (status == 0)
		{
			CommonUtil.showToast(activity, message);
			NetworkState net = new NetworkState();
			Boolean isNetWork = net.checkNetwork(activity);
			if (isNetWork)
			{
				Intent intent = new Intent();
				intent.setClass(activity, JiageActivity.class);
				intent.putExtra("roomid", activity.roomId);
				intent.putExtra("mapstr", activity.mapStr);
				intent.putExtra("title", activity.title);
				intent.putExtra("from", activity.from);
				activity.startActivity(intent);
			}
			else
				Toast.makeText(activity, "网络未连接，请检查", Toast.LENGTH_SHORT)
						.show();
			// Finishes whether or not the calendar screen was started.
			activity.finish();
		}
		else if (status == 90)
		{
			CommonUtil.showToast(activity, message);
			activity.restartActivity();
		}
		else
		{
			CommonUtil.showToast(activity, message);
		}
	}
}
