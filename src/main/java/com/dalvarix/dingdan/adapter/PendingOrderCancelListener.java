/*
 * Handles the cancel button of the pending-order confirmation dialog by only dismissing it, so no
 * request is sent and no row is removed.
 */
package com.dalvarix.dingdan.adapter;

import android.content.DialogInterface;

class PendingOrderCancelListener implements DialogInterface.OnClickListener {
    final PendingOrderAdapter adapter;

    PendingOrderCancelListener(PendingOrderAdapter pendingOrderAdapter) {
        this.adapter = pendingOrderAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
