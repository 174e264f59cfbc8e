/*
 * OK handler for the per-room confirm dialog; it sends status 1 for the room id the adapter stored
 * before opening the dialog, then closes it.
 */
package com.dalvarix.specialtonight.adapter;

import android.view.View;

class ConfirmOkListener implements View.OnClickListener{
    final SpecialTonightAdapter adapter;
    
    ConfirmOkListener(final SpecialTonightAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.updateStatus(adapter.roomId,1);
        adapter.confirmDialog.dismiss();
    }
    
}
