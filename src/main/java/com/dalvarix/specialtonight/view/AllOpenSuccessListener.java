/*
 * Handles the bulk status reply after closing the progress dialog. Status 0 toasts one of two
 * fixed messages, chosen by operationType (1 or anything else), clears the shown rows and reloads
 * from page 1. Status 90 sends the user to LoginActivity and closes this screen, and any other
 * status toasts the server message.
 */
package com.dalvarix.specialtonight.view;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.specialtonight.pojo.OpenBean;
import com.dalvarix.util.CommonUtil;

class AllOpenSuccessListener implements Response.Listener<OpenBean> {
        final SpecialTonightActivity activity;


        AllOpenSuccessListener(final SpecialTonightActivity activity) {
            this.activity = activity;
        }
		@Override
		public void onResponse(OpenBean bean) {
			activity.dismissProgress();
			int status = bean.status;
			String message = bean.message;
			if(status == 0){
			    if(activity.operationType == 1){
			        CommonUtil.showToast(activity, "\u6240\u6709\u623f\u95f4\u6210\u529f\u5f00\u542f\uff01");
			    }else{
			        CommonUtil.showToast(activity, "\u6240\u6709\u623f\u95f4\u6210\u529f\u5173\u95ed\uff01");
			    }
				// Same reset as reload: page 1, emptied list, redraw, new request. items may be
				// null after a pull-to-refresh.
				activity.page = 1;
                if (activity.items != null) {
                    activity.items.removeAll(activity.items);
                }
                activity.adapter.notifyDataSetChanged();
                activity.loadList();
			}else if (status == 90){
	            CommonUtil.showToast(activity, "\u767b\u9646\u8d85\u65f6");
	            Intent intent = new Intent(activity,LoginActivity.class);
	            activity.startActivity(intent);
	            activity.activityManager.exit(activity);
	            activity.finish();
			}else{
			    CommonUtil.showToast(activity, message);
			}
			// Runs for every status, so the settings panel always closes after a bulk reply.
			activity.settingButton.setText("\u8bbe\u7f6e");
            activity.settingLayout.setVisibility(View.GONE);
            activity.settingOpen = false;
		}

}
