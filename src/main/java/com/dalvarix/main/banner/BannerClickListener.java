package com.dalvarix.main.banner;

import android.view.View;

import com.dalvarix.newapp.NewAppActivity;

class BannerClickListener implements View.OnClickListener {

	final BannerPagerAdapter adapter;

	BannerClickListener(BannerPagerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The adapter must hold a NewAppActivity, or this cast throws.
	 */
	@Override
	public void onClick(View v) {
		((NewAppActivity) adapter.activity).openBulletin(adapter.currentTitle, adapter.position);
		
	}

}
