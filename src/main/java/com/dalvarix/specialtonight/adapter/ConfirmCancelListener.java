/*
 * Cancel handler for the adapter's per-room confirm dialog; it only dismisses the dialog, so no
 * status request is sent.
 */
package com.dalvarix.specialtonight.adapter;

import android.view.View;

class ConfirmCancelListener implements View.OnClickListener {
    final SpecialTonightAdapter adapter;
    
    ConfirmCancelListener(final SpecialTonightAdapter adapter){
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View view) {
        adapter.confirmDialog.dismiss();
    }
}
