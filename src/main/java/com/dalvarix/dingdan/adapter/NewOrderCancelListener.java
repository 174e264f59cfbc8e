/*
 * Handles the cancel button of the new-order confirmation dialog by only dismissing it, leaving
 * the row list, stored order fields and progress state as they are.
 */
package com.dalvarix.dingdan.adapter;

import android.content.DialogInterface;

class NewOrderCancelListener implements DialogInterface.OnClickListener {
    final NewOrderAdapter adapter;

    NewOrderCancelListener(NewOrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
