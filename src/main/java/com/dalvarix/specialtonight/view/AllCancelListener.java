/*
 * Cancel handler for the activity's bulk confirm dialog; it only dismisses the dialog, leaving
 * operationType and the server untouched.
 */
package com.dalvarix.specialtonight.view;

import android.view.View;

class AllCancelListener implements View.OnClickListener {
    final SpecialTonightActivity activity;
    
    AllCancelListener(final SpecialTonightActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.confirmDialog.dismiss();
    }
}
