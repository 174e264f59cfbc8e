/*
 * Sets JiageActivity's tipsLayout VISIBLE at the end of the animation, reading the field at that
 * moment; start and repeat events change nothing.
 */
package com.dalvarix.jiage.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 提示条放大动画结束后保持显示
 */
class TipsShowListener implements Animation.AnimationListener {
	final JiageActivity activity;

	TipsShowListener(JiageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.tipsLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
