/*
 * Plain container of public references to two layouts, an image view, six text views and a
 * checkbox for a single row, with no logic of its own.
 */
package com.dalvarix.paiqi.pojo;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PQKeyHolder {
	public LinearLayout item_slly;
	public ImageView img_tupian;
	public TextView tv_title;
	public LinearLayout llayout_xiangxi;
	public TextView tv_zhuangtai;
	public TextView tv_shuliang;
	public TextView tv_fangbie;
	public TextView tv_fangid;
	public TextView tv_weizhi;
	public CheckBox cb_keylist;

}
