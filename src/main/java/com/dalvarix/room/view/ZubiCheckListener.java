/*
 * Mirrors the accounts checkbox into InTopActivity: zubiChecked as a Boolean and zubiFlag as 0 or
 * 1, the value ToTopTask sends as check_accounts.
 */
package com.dalvarix.room.view;

import android.widget.CompoundButton;

class ZubiCheckListener implements CompoundButton.OnCheckedChangeListener {
    final InTopActivity activity;

    ZubiCheckListener(InTopActivity activity) {

        this.activity = activity;
    }

    // 租避的勾选框，记录是否含租避   默认不选中
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the flags change here; the shown price is left as it is.
        if (isChecked) {
            activity.zubiChecked = true;
            activity.zubiFlag = 1;
        } else {
            activity.zubiChecked = false;
            activity.zubiFlag = 0;
        }
    }
}
