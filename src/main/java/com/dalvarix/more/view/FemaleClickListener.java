/*
 * Ignores which and always sets sex to 女 before showing it in tvSex, so it belongs only on that
 * one option's button.
 */
package com.dalvarix.more.view;

import android.content.DialogInterface;

/**
 * Sex "女" chosen in the profile editor.
 */
class FemaleClickListener implements DialogInterface.OnClickListener {

	FemaleClickListener(NewMyDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyDetailsActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.sex = "女";
		activity.tvSex.setText(activity.sex);
	}

}
