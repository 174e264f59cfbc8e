/*
 * Routes a choice from a three-item dialog by its index: 0 picks a photo, 1 opens the details page
 * and 2 asks to log out; any other index does nothing.
 */
package com.dalvarix.more.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalvarix.util.CommonUtil;

class PicChoiceDialogListener implements DialogInterface.OnClickListener {

	PicChoiceDialogListener(NewMyActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intentPic = new Intent(activity, SelectPicActivity.class);
			// The picked photo comes back through the activity's result callback under the
			// REQUEST_PICK_PHOTO request code.
			activity.startActivityForResult(intentPic, NewMyActivity.REQUEST_PICK_PHOTO);
		} else if (which == 1) {
			Intent intentDetail = new Intent();
			// The network is checked first, and without it only a toast is shown and no page
			// opens.
			if (activity.isNetworkAvailable()) {
				intentDetail.setClass(activity, NewMyDetailsActivity.class);
				activity.startActivity(intentDetail);
			} else {
				CommonUtil.showToast(activity, "网络未连接，请检查");
			}
		} else if (which == 2) {
			activity.showLogoutDialog();
		}
	}

}
