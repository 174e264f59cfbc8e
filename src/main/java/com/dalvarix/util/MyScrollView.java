/*
 * ScrollView that takes over a touch stream only when the framework would and the gesture detector
 * also sees a move more vertical than horizontal, leaving horizontal swipes to its children.
 */
package com.dalvarix.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/** 自定义MyScrollView 只在纵向滑动时拦截触摸事件 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFadingEdgeLength(0);
	}

	private GestureDetector mGestureDetector;
	View.OnTouchListener mGestureListener;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Both must agree: distanceY 12 with distanceX 5 makes onScroll true and the view
		// intercepts, while 3 against 9 lets the child keep the events.
		return super.onInterceptTouchEvent(event)
				&& mGestureDetector.onTouchEvent(event);
	}

	{
		mGestureDetector = new GestureDetector(new YScrollDetector());
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			if (Math.abs(distanceY) > Math.abs(distanceX)) {
				return true;
			}
			return false;
		}
	}
}
