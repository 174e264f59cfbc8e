/*
 * Handles the reply of OrderCanPayTask for the pending-order adapter. For message code 2 it parses
 * the reply text as JSON into Revise, hides the progress dialog and toasts the reply's message;
 * other codes fall through untouched.
 */
package com.dalvarix.dingdan.adapter;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.dalvarix.dingdan.pojo.Revise;
import com.dalvarix.util.CommonUtil;

class PendingOrderHandler extends Handler {
    final PendingOrderAdapter adapter;

    PendingOrderHandler(PendingOrderAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:

                /**
                 * 订单审核
                 */
                String json = msg.obj.toString();

                Gson gson = new Gson();
                Revise revise = gson.fromJson(json, Revise.class);
                final int status = revise.status;
                final String toastMsg = revise.message;
                adapter.hideProgress();
                // Status 0 and any other status produce the same toast, so only the reply's
                // message text tells the user which happened.
                if (status == 0) {
                    CommonUtil.showToast(adapter.context,toastMsg);

                } else {
                    CommonUtil.showToast(adapter.context,toastMsg);
                }
                break;
        }
    }
}
