/*
 * Public view references for one room-status row: TextViews, an ImageView, a plain View v_tag and
 * a CheckBox. It has no behavior of its own; whoever inflates the row fills and reads them.
 */
package com.dalvarix.newapp.bean;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * <p>
 * Summary: 房态管理条目ViewHolder对象
 * </p>
 */
public class RoomStatusHolder {
	public TextView tv_title;
	public TextView tv_rnum;
	public TextView tv_roomid;
	public TextView tv_status;
	public ImageView img_room;
	public View v_tag;
	public CheckBox cb_keylist;
}
