/*
 * Public view references for one room row: an ImageView, three TextViews and an ImageButton, with
 * no behavior of its own.
 */
package com.dalvarix.newapp.bean;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * <p>
 * Summary: 自助管理房源条目信息项
 * </p>
 */
public class STRoomHolder {
	public ImageView img_room;
	public TextView tv_title;
	public TextView tv_tj;
	public TextView tv_yj;
	public ImageButton img_btn;
}
