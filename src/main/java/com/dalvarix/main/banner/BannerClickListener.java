package com.dalvarix.main.banner;

import android.view.View;

import com.dalvarix.newapp.NewAppActivity;

class BannerClickListener implements View.OnClickListener {

	final BannerPagerAdapter adapter;
	final String url;
	final int position;

	/**
	 * Built while the adapter's fields hold this page's url and position.
	 */
	BannerClickListener(BannerPagerAdapter adapter) {
		this.adapter = adapter;
		this.url = adapter.currentUrl;
		this.position = adapter.position;
	}

	/**
	 * The adapter must hold a NewAppActivity, or this cast throws.
	 */
	@Override
	public void onClick(View v) {
		((NewAppActivity) adapter.activity).openBulletin(url, position);
		
	}

}
