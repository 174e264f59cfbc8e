/*
 * Reads tipsLayout from JiageActivity only when the animation ends, so that field must be set by
 * then; start and repeat events are ignored.
 */
package com.dalvarix.jiage.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 提示条收起动画结束后隐藏
 */
class TipsHideListener implements Animation.AnimationListener {
	final JiageActivity activity;

	TipsHideListener(JiageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.tipsLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
