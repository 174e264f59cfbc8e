/*
 * Draws a pill-shaped track with a round white knob at its left end when off and its right end
 * when on. The view is its own click listener: each tap flips checked, repaints, then passes the
 * new state to the listener if one is set.
 */
package com.dalvarix.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a tap turns it over and tells the listener; setChecked only shows a state.
 */
public class WiperSwitch extends View implements View.OnClickListener {

	public interface OnChangedListener {
		void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean checked;
	private OnChangedListener listener;

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/**
	 * Only stores the state and repaints, so setting the state from code raises no callback; the
	 * listener hears only of taps.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		setChecked(!checked);
		if (listener != null) {
			listener.OnChanged(this, checked);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 52 by 30 dp, e.g. 104 by 60 px at density 2; resolveSize keeps an exact size
		// from the parent and caps this wish at an at-most limit.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		paint.setColor(checked ? Color.rgb(0xE8, 0x55, 0x3D) : Color.rgb(0xBB, 0xBB, 0xBB));
		// A corner radius of half the height rounds the short sides into semicircles.
		canvas.drawRoundRect(new RectF(0, 0, w, h), h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		// The knob sits in the end circle of the track, 3 px smaller in radius so a rim of track
		// shows around it.
		canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
	}
}
