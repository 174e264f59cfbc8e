/*
 * LinearLayout that inflates the progressbar_new layout into itself and starts its frame animation
 * as soon as it is built; every constructor ends in the same init.
 */
package com.dalvarix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvarix.R;

/**
 * 加载动画组件
 */
public class NewProgressBar extends LinearLayout {

	public NewProgressBar(Context context) {
		super(context);
		init(context);
	}

	public NewProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public NewProgressBar(Context context, AttributeSet attrs,
						  int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.progressbar_new, null);
		addView(v);
		ImageView mImageView = (ImageView) findViewById(R.id.myloading_image_id);
		// The image view must hold an AnimationDrawable; any other drawable throws
		// ClassCastException, and a missing view id throws NullPointerException.
		AnimationDrawable animationDrawable = (AnimationDrawable) mImageView.getDrawable();
		animationDrawable.start();
	}
}
