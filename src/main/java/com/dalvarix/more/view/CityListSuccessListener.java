/*
 * A status 0 reply with a list replaces NewMyDetailsActivity.cityList with it. A status 0 reply
 * with a null list changes nothing and stays silent, and any other status shows the server's
 * message.
 */
package com.dalvarix.more.view;

import com.android.volley.Response;
import com.dalvarix.more.pojo.CityListBean;
import com.dalvarix.util.CommonUtil;

/**
 * The cities of the chosen province, offered when the city is tapped.
 */
class CityListSuccessListener implements Response.Listener<CityListBean> {

	CityListSuccessListener(NewMyDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyDetailsActivity activity;

	@Override
	public void onResponse(CityListBean response) {
		if (response.status == 0 && response.list != null) {
			activity.cityList = response.list;
		} else if (response.status != 0) {
			CommonUtil.showToast(activity, response.message);
		}
	}

}
