/*
 * Maps a home grid position to the screen it opens, using a fixed table. A null entry opens the
 * share dialog instead of starting an activity.
 */
package com.dalvarix.newapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvarix.appraisal.view.AppraisalNewActivity;
import com.dalvarix.jiage.view.NewRoomMoneyActivity;
import com.dalvarix.listingsanalysis.view.ListingsAnalysisActivity;
import com.dalvarix.more.view.FeedBackActivity;
import com.dalvarix.more.view.MoreActivity;
import com.dalvarix.more.view.PaymentMethodActivity;
import com.dalvarix.paiqi.view.NewRoomStatusActivity;
import com.dalvarix.qiuzu.view.HireActivity;
import com.dalvarix.room.view.NewTopListActivity;
import com.dalvarix.specialtonight.view.SpecialTonightActivity;
import com.dalvarix.util.RemindActivity;

/**
 * 首页Grid点击：按位置打开对应界面，第10项为分享软件
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * The position in the grid is the index in this table, so the table's order must match the
	 * adapter's item order. Index 10 is the share entry.
	 */
	private static final Class<?>[] SCREENS = { SpecialTonightActivity.class, NewRoomStatusActivity.class,
			NewRoomMoneyActivity.class, NewTopListActivity.class, AppraisalNewActivity.class,
			ListingsAnalysisActivity.class, RemindActivity.class, HireActivity.class,
			PaymentMethodActivity.class, FeedBackActivity.class, null, MoreActivity.class };

	final NewAppActivity activity;

	GridItemClickListener(NewAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: position 0 starts the first screen in the table. Position 10 hits the null
		// entry and calls showShareDialog.
		if (SCREENS[position] == null) {
			activity.showShareDialog();
		} else {
			activity.startActivity(new Intent(activity, SCREENS[position]));
		}
	}
}
