/*
 * Handles the result of a confirm or refuse action for OrderDetailedActivity. A message whose what
 * is 1 carries JSON text in obj, which is parsed into a Revise. The dialog is closed and the
 * server's message is shown; on status 0 the confirm and refuse row is also hidden so the action
 * cannot be sent again. Messages with any other what are ignored.
 */
package com.dalvarix.dingdan.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.dalvarix.dingdan.pojo.Revise;
import com.dalvarix.util.CommonUtil;

class ReviseHandler extends Handler {
    final OrderDetailedActivity activity;

    ReviseHandler(OrderDetailedActivity dingdanDetailedActivity) {
        activity = dingdanDetailedActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // obj must not be null here, because toString is called on it.
                String revise_string = message.obj.toString();
                Gson gson = new Gson();
                Revise revise = gson.fromJson(revise_string,
                        Revise.class);
                int status = revise.status;
                String msg = revise.message;
                activity.dismissProgress();
                if (status == 0) {
                    CommonUtil.showToast(activity, msg);
                    activity.confirmLayout.setVisibility(View.GONE);
                } else {
                	CommonUtil.showToast(activity, msg);
                }
                break;

            default:
                return;
        }
    }
}
