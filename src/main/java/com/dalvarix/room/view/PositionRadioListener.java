/*
 * Keeps InTopActivity.lefttopSelected in step with the checked position radio; after each change
 * it recolors the two radios and recomputes the shown price and payType.
 */
package com.dalvarix.room.view;

import android.widget.RadioGroup;

class PositionRadioListener implements RadioGroup.OnCheckedChangeListener {
    final InTopActivity activity;

    PositionRadioListener(InTopActivity activity) {
        this.activity = activity;
    }

    // 切换推荐位置（置顶 / 窗口）时改变 lefttopSelected，并更新文字颜色和显示金额
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The flag is set before updateRadioColors and updatePriceDisplay because both read it;
        // ids of any other button are ignored.
        if (checkedId == activity.lefttopRadio.getId()) {
            activity.lefttopSelected = true;
            activity.updateRadioColors();
            activity.updatePriceDisplay();// 修改显示金额
        } else if (checkedId == activity.windowsRadio.getId()) {
            activity.lefttopSelected = false;
            activity.updateRadioColors();
            activity.updatePriceDisplay();
        }
    }
}
