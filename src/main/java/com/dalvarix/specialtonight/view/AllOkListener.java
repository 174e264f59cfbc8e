/*
 * OK handler for the bulk confirm dialog. operationType must be 1 before updateAllStatus sends it
 * as status, and AllOpenSuccessListener reads it later to pick its toast.
 */
package com.dalvarix.specialtonight.view;

import android.view.View;

class AllOkListener implements View.OnClickListener{
    final SpecialTonightActivity activity;
    
    AllOkListener(final SpecialTonightActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.operationType = 1;
        activity.updateAllStatus();
        activity.confirmDialog.dismiss();
    }
    
}
