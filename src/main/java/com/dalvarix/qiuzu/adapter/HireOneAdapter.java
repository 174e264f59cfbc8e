/*
 * Feeds a ListView with HireBean rows, each showing the title, the user name, the month-day part
 * of the posting time and the user's avatar. The list is swapped through setHirelist and read
 * straight from the field by every adapter method, so a swap shows when the list view next rebinds
 * rows. Avatars go through the shared ImageLoader with options built once in the constructor. Row
 * views are recycled through a tagged holder.
 */
package com.dalvarix.qiuzu.adapter;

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
import com.dalvarix.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class HireOneAdapter extends BaseAdapter {

	// 上下文
	private Context context = null;
	// 求租内容
	private List<HireBean> hirelist = new ArrayList<HireBean>();
	/**
	 * Shared across calls and overwritten on each getView, so it only refers to the row bound
	 * last.
	 */
	private HireOneHolder holder;

	private boolean mBusy = false;

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public List<HireBean> getHirelist() {
		return hirelist;
	}

	public void setHirelist(List<HireBean> hirelist) {
		this.hirelist = hirelist;
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	// 构造函数
	public HireOneAdapter(Context context) {
		this.context = context;
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_friends_null) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.bg_imageload_null) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.bg_imageload_error) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片以如何的编码方式显示
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build(); // 构建完成

	}

	/**
	 * A null list counts as empty instead of throwing, but the toast fires on each getCount call.
	 */
	@Override
	public int getCount() {
		int i = 0;
		if (hirelist == null) {
			CommonUtil.showToast(context, "未获取到列表内容");
		} else {
			i = hirelist.size();
		}
		return i;
	}

	@Override
	public Object getItem(int position) {
		return hirelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// This fresh holder is kept only when a new row is inflated; for a recycled view it is
		// replaced by the one stored in the tag.
		holder = new HireOneHolder();
		// 优化listView-holder
		if (view == null) {

			// 填充view
			view = LayoutInflater.from(context).inflate(R.layout.hire_one_item,
					null);
			// view
			holder.tv_title = (TextView) view
					.findViewById(R.id.tv_hireone_top);
			holder.tv_name = (TextView) view
					.findViewById(R.id.tv_hireone_name);
			holder.tv_fabu = (TextView) view
					.findViewById(R.id.tv_hireone_fabu);
			holder.img_tupian = (ImageView) view
					.findViewById(R.id.img_hirewxlist_one);
			// 绑定tag
			view.setTag(holder);
		} else {
			holder = (HireOneHolder) view.getTag();

		}
		// 查询结果:title
		holder.tv_title.setText(hirelist.get(position).title);

		// 查询结果:发布时间
		String postedDate = hirelist.get(position).addtime.substring(5, 10);
		holder.tv_fabu.setText(postedDate);
		// 查询结果:用户名
		holder.tv_name.setText(hirelist.get(position).username);
		// 查询结果:图像
		String imageUri = hirelist.get(position).userimage;
		// Loads asynchronously into the recycled ImageView; empty or failed URIs fall back to the
		// placeholders set in the constructor.
		imageLoader.displayImage(imageUri, holder.img_tupian, options,
        		animateFirstListener);

		return view;
	}

	private LayoutInflater getLayoutInflater() {
		return null;
	}

	public class HireOneHolder {
		TextView tv_title;
		TextView tv_name;
		TextView tv_fabu;
		ImageView img_tupian;

		Button btn_qiang;
	}

}
