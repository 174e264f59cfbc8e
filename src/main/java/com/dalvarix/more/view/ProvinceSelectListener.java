package com.dalvarix.more.view;

import android.content.DialogInterface;

/**
 * A province chosen in the profile editor: the city is cleared and the province's cities load.
 */
class ProvinceSelectListener implements DialogInterface.OnClickListener {

	ProvinceSelectListener(NewMyDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyDetailsActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.province = activity.provinceNames[which];
		activity.tvProvince.setText(activity.province);
		// The city is cleared so that no city of the old province stays with the new one.
		activity.city = "";
		activity.tvCity.setText("");
		// Cleared in place before the load. If the load fails, the list stays empty.
		activity.cityList.clear();
		activity.loadCities(activity.province);
	}

}
