/*
 * Handles the confirm button of the new-order dialog: it dismisses the dialog, shows the adapter's
 * progress dialog, starts OrderCanPayTask and removes the row at once.
 */
package com.dalvarix.dingdan.adapter;

import android.content.DialogInterface;

import com.dalvarix.dingdan.task.OrderCanPayTask;
import com.dalvarix.dingdan.view.DaiquedingActivity;

class NewOrderConfirmListener implements DialogInterface.OnClickListener {
    final NewOrderAdapter adapter;
    private final int position;

    NewOrderConfirmListener(NewOrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.adapter.showProgress();
        // Uses the orderId and actionType that showConfirmDialog set when this dialog opened; the
        // task is handed a message with code 2 from the adapter's handler.
        OrderCanPayTask task = new OrderCanPayTask(adapter.handler.obtainMessage(2),adapter.uid, adapter.zend,
                adapter.orderId,adapter.actionType);
        task.execute();
        // The row goes as soon as the task starts, whatever its reply later says.
        adapter.removeOrder(position);
        this.adapter.orderCount--;
        // Reaching zero rows calls showError, which requires the adapter's context to be a
        // DaiquedingActivity.
        if (adapter.orderCount < 1) {
            ((DaiquedingActivity) adapter.context).showError();
        }
    }
}
