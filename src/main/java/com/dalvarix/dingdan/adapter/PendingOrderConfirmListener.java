/*
 * Handles the confirm button of the pending-order dialog: it dismisses the dialog, shows progress,
 * starts OrderCanPayTask and drops the row immediately.
 */
package com.dalvarix.dingdan.adapter;

import android.content.DialogInterface;

import com.dalvarix.dingdan.task.OrderCanPayTask;
import com.dalvarix.dingdan.view.DaiquedingActivity;

class PendingOrderConfirmListener implements DialogInterface.OnClickListener {
    final PendingOrderAdapter adapter;
    private final int position;

    PendingOrderConfirmListener(PendingOrderAdapter pendingOrderAdapter, int position) {
        this.adapter = pendingOrderAdapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.adapter.showProgress();
        // Reads the orderId and actionType set by showConfirmDialog; the reply comes back through
        // the adapter's handler as message code 2.
        OrderCanPayTask task = new OrderCanPayTask(adapter.handler.obtainMessage(2),adapter.uid, adapter.zend,
                adapter.orderId,adapter.actionType);
        task.execute();
        // Removal does not wait for the reply, so the row leaves the list whatever the result.
        adapter.removeOrder(position);
        this.adapter.orderCount--;
        // Zero rows left triggers showError, which requires the adapter's context to be a
        // DaiquedingActivity.
        if (adapter.orderCount < 1) {
            ((DaiquedingActivity) adapter.context).showError();
        }
    }
}
