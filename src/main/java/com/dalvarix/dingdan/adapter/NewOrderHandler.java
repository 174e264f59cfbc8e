/*
 * Receives the reply of OrderCanPayTask on the adapter's handler. For message code 2 it parses the
 * reply text as JSON into Revise, hides the progress dialog and shows the reply's message as a
 * toast; any other code is ignored.
 */
package com.dalvarix.dingdan.adapter;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.dalvarix.dingdan.pojo.Revise;
import com.dalvarix.util.CommonUtil;

class NewOrderHandler extends Handler {
    final NewOrderAdapter adapter;

    NewOrderHandler(NewOrderAdapter adapter) {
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

                // Both status branches show the same toast, so success and failure differ only in
                // the text the reply carries.
                Gson gson = new Gson();
                Revise revise = gson.fromJson(json, Revise.class);
                final int status = revise.status;
                final String toastMsg = revise.message;
                adapter.hideProgress();
                if (status == 0) {
                    CommonUtil.showToast(adapter.context,toastMsg);

                } else {
                    CommonUtil.showToast(adapter.context,toastMsg);
                }
                break;
        }
    }
}
