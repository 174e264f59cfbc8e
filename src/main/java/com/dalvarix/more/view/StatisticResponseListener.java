/*
 * Fills the "my" screen from the statistics reply and handles its status codes. Status 0 writes
 * the counts and profile fields into the activity's text views, keeps the avatar URL on the
 * activity, and stores the same profile fields in the activity's preferences. Status 90 sends the
 * user to the login screen. Any other status only shows the server's message.
 */
package com.dalvarix.more.view;

import android.content.Intent;

import com.android.volley.Response;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.newapp.bean.NewMyBean;
import com.dalvarix.util.CommonUtil;

/**
 * Shows the counts and the profile, and keeps the profile in the preferences the profile editor
 * reads.
 */
class StatisticResponseListener implements Response.Listener<NewMyBean> {

	StatisticResponseListener(NewMyActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyActivity activity;

	@Override
	public void onResponse(NewMyBean bean) {
		// Status 0 is the only status that touches the views or the preferences; the 90 branch and
		// the final branch leave both as they were.
		if (bean.status == 0) {
			activity.roomsText.setText(bean.roomscount);
			activity.gainText.setText(bean.proceeds);
			activity.ordersText.setText(bean.ordercount);
			activity.appraisalText.setText(bean.appraise);
			activity.usernameText.setText(bean.username);
			activity.provinceText.setText(bean.province);
			activity.cityText.setText(bean.city);
			activity.headUrl = bean.headpic;
			// The seven preference writes repeat the fields shown above and add sex, the intro
			// text and the charge setting, none of which appear on this screen.
			activity.preferences.setUserName(bean.username);
			activity.preferences.setProvince(bean.province);
			activity.preferences.setCity(bean.city);
			activity.preferences.setSex(bean.sex);
			activity.preferences.setJianJie(bean.jianjie);
			activity.preferences.setHeadurl(bean.headpic);
			activity.preferences.setCharge(bean.charge);
		} else if (bean.status == 90) {
			// Status 90 opens login and then tears down both the activity manager's tracked
			// screens and this activity, so back cannot return here.
			CommonUtil.showToast(activity, bean.message);
			activity.startActivity(new Intent(activity, LoginActivity.class));
			activity.activityManager.exit(activity);
			activity.finish();
		} else {
			CommonUtil.showToast(activity, bean.message);
		}
	}

}
