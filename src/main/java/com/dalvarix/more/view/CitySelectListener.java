/*
 * Uses which, the tapped item's index, directly on cityNames, so that array must hold the cities
 * in the dialog's order; the choice is stored and shown.
 */
package com.dalvarix.more.view;

import android.content.DialogInterface;

/**
 * A city chosen in the profile editor.
 */
class CitySelectListener implements DialogInterface.OnClickListener {

	CitySelectListener(NewMyDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyDetailsActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.city = activity.cityNames[which];
		activity.tvCity.setText(activity.city);
	}

}
