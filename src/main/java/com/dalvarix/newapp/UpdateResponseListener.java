/*
 * Compares the server's version code with the installed one. Any difference on a status 0 reply
 * shows the download prompt with the given URL and description.
 */
package com.dalvarix.newapp;

import com.android.volley.Response;
import com.dalvarix.more.pojo.UpDatepojo;
import com.dalvarix.util.Update;

/**
 * 启动时检查更新，有新版本时提示下载
 */
class UpdateResponseListener implements Response.Listener<UpDatepojo> {

	final NewAppActivity activity;

	UpdateResponseListener(NewAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(UpDatepojo upDatepojo) {
		// The test is inequality, not greater than, so a server version below the installed one
		// also prompts.
		if (upDatepojo.status == 0 && upDatepojo.ver != Update.getVerCode(activity)) {
			activity.checkAppUpdate(upDatepojo.url, upDatepojo.description);
		}
	}
}
