/*
 * Binds HireBean rental requests to rows of the newqsy_item layout. Each row shows title, dates,
 * destination, content, an expired badge and the poster's avatar, which is loaded through
 * Universal Image Loader. The bean list and the two position sets are static, so every adapter
 * instance shares them until reset() replaces them. getView reads and records overdue state by row
 * position. removeHire keeps both position sets aligned with the list by shifting later positions
 * down.
 */
package com.dalvarix.newapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dalvarix.R;
import com.dalvarix.qiuzu.pojo.HireBean;
import com.dalvarix.util.AnimateFirstDisplayListener;
import com.dalvarix.util.CustomProgressDialog;
import com.dalvarix.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * 
 * <p>
 * Summary: 我来求租列表Adapter
 * </p>
 */
public class HireListAdapter extends BaseAdapter {

	//上下文
	private Context context = null;

	//租房信息列表
	private static List<HireBean> hireBeans = new ArrayList<HireBean>();
	//过期
	private static TreeSet overdueSet = new TreeSet();
	//已读
	private static TreeSet seenSet = new TreeSet();
	//Zend标识
	private String zend = null;
	//Uid标识
	private String uid = null;
	//进度条
	private CustomProgressDialog progressDialog = null;

	//进度条
	private boolean progressEnabled = false;

	/**
	 * 图片加载器
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener displayListener = new AnimateFirstDisplayListener();
	/**
	 * Built in the constructor. It shows bg_loading while an image loads, separate drawables for
	 * an empty URI and for a failed load, caches in memory and on disk, decodes to RGB_565 at 2
	 * bytes per pixel instead of 4, and downsamples by an integer factor.
	 */
	private DisplayImageOptions displayOptions;

	private ImageLoader extraLoader;

	/**
	 * 
	 * <p>
	 * Summary: 构造函数
	 * </p>
	 * 
	 * @param context
	 */
	public HireListAdapter(Context context) {
		this.context = context;

		// 用户显示
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_loading).showImageForEmptyUri(R.drawable.bg_imageload_null)
				.showImageOnFail(R.drawable.bg_imageload_error).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();

		//加载配置
		loadPreferences(); 
	}

	/*
	 * 是否显示进度条
	 */
	public void setProgressEnabled(boolean progressEnabled) {
		this.progressEnabled = progressEnabled;
	}

	/*
	 * 设置租房列表
	 */
	public void setHires(List<HireBean> hireList) {
		// Replaces the static list shared by all instances. This does not clear overdueSet or
		// seenSet, so marks from the previous list stay on the same positions, and it sends no
		// change notification.
		hireBeans = hireList;
	}

	/*
	 * 获取列表数
	 */
	@Override
	public int getCount() {
		return hireBeans.size();
	}

	/*
	 * 获取列表对象
	 */
	@Override
	public Object getItem(int position) {
		return hireBeans.get(position);
	}

	/*
	 * 获取列表对象ID
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/*
	 * 删除指定列表
	 */
	public void removeHire(int index) {
		// Positions after index shift down, and so do the positions kept in overdueSet and seenSet,
		// so the expired mark stays on its row.
		hireBeans.remove(index);
		// Example: with overdueSet {1,3,5}, removeHire(3) drops 3 and then moves 5 to 4, giving
		// {1,4}. The tail is copied into an ArrayList first, because changing the set while
		// iterating its live tailSet view would throw ConcurrentModificationException. Ascending
		// order means each target, such as 4 for 5, has already been moved off by the time it is
		// reused.
		for (TreeSet set : new TreeSet[] { overdueSet, seenSet }) {
			set.remove(index);
			for (Object later : new ArrayList(set.tailSet(index))) {
				set.remove(later);
				set.add((Integer) later - 1);
			}
		}
		// Redraws the list so the rows pick up the shifted positions and the shorter list.
		notifyDataSetChanged();
	}

	/*
	 * 重载填充数据
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HireViewHolder holder = new HireViewHolder();		
		//记录过期状态
		boolean overdue = hireBeans.get(position).overdue;
		// Overdue state is keyed by row position and recorded only the first time a position is
		// drawn; later changes to the bean's overdue flag are not picked up until reset().
		if (!seenSet.contains(position)) {
			if (overdue) {
				overdueSet.add(position);
			} 
			seenSet.add(position);
		}
		//设置页面布局
		if (convertView == null) {
			// Views are looked up once, when a row is inflated, and kept in the view tag, so
			// recycled rows skip findViewById.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.newqsy_item, null);
			holder.mapView = (TextView)convertView.findViewById(R.id.tv_newqsy_map);
			holder.checkinTime = (TextView)convertView.findViewById(R.id.tv_newqsy_stime);
			holder.checkoutTime = (TextView)convertView.findViewById(R.id.tv_newqsy_etime);
			holder.rentNum = (TextView)convertView.findViewById(R.id.tv_newqsy_rennum);
			holder.title = (TextView)convertView.findViewById(R.id.tv_newqsy_title);
			holder.andTime = (TextView)convertView.findViewById(R.id.tv_newqsy_andtime);
			holder.content = (TextView)convertView.findViewById(R.id.tv_newqsy_content);
			holder.tjButton = (Button)convertView.findViewById(R.id.btn_newqsy_tj);
			holder.mqButton = (Button)convertView.findViewById(R.id.btn_newqsy_mq);
			holder.userImage = (ImageView)convertView.findViewById(R.id.img_newqsy_user);
			holder.expiredImage = (ImageView)convertView.findViewById(R.id.img_newqsy_expired);
			convertView.setTag(holder);
		} else {
			holder = (HireViewHolder)convertView.getTag();
		}
		//设置页面数据
		holder.title.setText(hireBeans.get(position).title);
		holder.checkinTime.setText(hireBeans.get(position).checkintime);
		holder.checkoutTime.setText(hireBeans.get(position).checkouttime);
		holder.mapView.setText(hireBeans.get(position).mudidi);
		holder.content.setText(hireBeans.get(position).contents);
		// Both branches set visibility, because a recycled row can still carry the badge state of
		// the position it showed before.
		if (overdueSet.contains(position)) {
			holder.expiredImage.setVisibility(View.VISIBLE);
		} else {
			holder.expiredImage.setVisibility(View.GONE);
		}
		
		// 设置租房用户头像
		String userimg = hireBeans.get(position).userimage;
		imageLoader.displayImage(userimg, holder.userImage, displayOptions, displayListener);
		
		return convertView;
	}

	/*
	 * 重置内部变量,清除临时数据
	 */
	public static void reset() {
		// Gives a fresh empty list and fresh sets. Overdue flags are then recorded again from the
		// beans as rows are drawn. Because the fields are static, this affects every adapter
		// instance.
		overdueSet = null;
		seenSet = null;
		overdueSet = new TreeSet();
		seenSet = new TreeSet();
		hireBeans = null;
		hireBeans = new ArrayList<HireBean>();
	}

	/*
	 * 加载Preferences
	 */
	private void loadPreferences() {
		// Reads zend and uid through SharePreferenceUtil under the name config. This runs only
		// from the constructor, so later stored changes are not seen by this instance.
		SharePreferenceUtil spu = new SharePreferenceUtil(context,"config");
		zend = spu.getZend();
		uid = spu.getUid();
	}
	
	/*
	 * 显示进度条
	 */
	private void showProgress() {
		// The dialog is created on first use and reused afterwards. hideProgress sets it to null,
		// so the next call here builds a new one with the same message.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage("请稍候...");
		}
		progressDialog.show();
	}

	/*
	 * 隐藏进度条
	 */
	private void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/*
	 * 内部类ViewHolder
	 */
	private class HireViewHolder {
		
		public ImageView expiredImage;
		public ImageView userImage;
		TextView title;
		TextView mapView;
		TextView checkinTime;
		TextView checkoutTime;
		TextView rentNum;
		TextView andTime;
		TextView content;
		Button tjButton;
		Button mqButton;
		TextView extraText;
	}
}
