package com.dalvarix.more.view;

import android.content.DialogInterface;

/**
 * Sex "男" chosen in the profile editor.
 */
class MaleClickListener implements DialogInterface.OnClickListener {

	MaleClickListener(NewMyDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyDetailsActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The field and the label are set together so they agree.
		activity.sex = "男";
		activity.tvSex.setText(activity.sex);
	}

}
