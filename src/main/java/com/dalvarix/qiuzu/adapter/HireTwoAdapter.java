/*
 * Binds the same HireBean rows as HireOneAdapter into a hire_two_item layout, with an extra marker
 * image shown only for items whose reply flag is true. Rows come from the hirelist field, which
 * setHirelist replaces. Row views are reused through a tagged HireTwoHolder. Avatars load through
 * the singleton ImageLoader using placeholder options built once in the constructor.
 */
package com.dalvarix.qiuzu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.dalvarix.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class HireTwoAdapter extends BaseAdapter {

	// 上下文
	private Context context = null;
	// 求租内容
	private List<HireBean> hirelist = new ArrayList<HireBean>();
	// 图片处理工具类
	private ImageUtils iu;
	private String zhuangtai = null;
	private String tuijian = null;

	/**
	 * Overwritten on each getView, so after a call it points at the row just bound, not at any
	 * fixed row.
	 */
	private HireTwoHolder holder;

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
	public HireTwoAdapter(Context context) {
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

	@Override
	public int getCount() {
		int i = 0;
		// A null list gives a count of zero and shows a toast on each call rather than throwing.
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

		// Discarded when a recycled view is passed in, since the holder stored in its tag replaces
		// it.
		holder = new HireTwoHolder();
		// 优化listView-holder
		if (view == null) {

			// 填充view
			view = LayoutInflater.from(context).inflate(R.layout.hire_two_item,
					null);
			// view
			holder.tv_title = (TextView) view
					.findViewById(R.id.tv_hiretwo_top);
			holder.tv_name = (TextView) view
					.findViewById(R.id.tv_hiretwo_name);
			holder.tv_fabu = (TextView) view
					.findViewById(R.id.tv_hiretwo_fabu);
			holder.img_tupian = (ImageView) view
					.findViewById(R.id.img_hirewxlist_two);
			holder.img_yihui = (ImageView) view
					.findViewById(R.id.img_hiretwo_yihui);
			// 绑定tag
			view.setTag(holder);
		} else {
			holder = (HireTwoHolder) view.getTag();

		}
		// 查询结果:title
		holder.tv_title.setText(hirelist.get(position).title);
		// Both branches set visibility because a recycled view may still show the marker from the
		// item it held before.
		if (hirelist.get(position).reply) {
			holder.img_yihui.setVisibility(View.VISIBLE);
		}else{
			holder.img_yihui.setVisibility(View.GONE);
		}
		// 查询结果:发布时间
		String postedDate = hirelist.get(position).addtime.substring(5, 10);
		holder.tv_fabu.setText(postedDate);
		// 查询结果:用户名
		holder.tv_name.setText(hirelist.get(position).username);
		// 查询结果:图像
		String imageUri = hirelist.get(position).userimage;
		// The shared animateFirstListener is passed for every row; the options decide the
		// placeholder when the URI is empty or loading fails.
		imageLoader.displayImage(imageUri, holder.img_tupian, options,
        		animateFirstListener);

		return view;
	}

	private LayoutInflater getLayoutInflater() {
		return null;
	}

	/**
	 * Holds the five child views found once at inflation, so rebinding a recycled row skips
	 * findViewById.
	 */
	public class HireTwoHolder {
		TextView tv_title;
		TextView tv_name;
		TextView tv_fabu;
		ImageView img_tupian;
		ImageView img_yihui;
	}

}
