/*
 * Inflates one image view per URL in the "UrlList" string-list extra and stacks them in a vertical
 * layout. Universal Image Loader loads each image, with placeholder drawables for loading, an
 * empty URL and a failed load. The back button closes the screen.
 */
package com.dalvarix.appraisal.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.util.AnimateFirstDisplayListener;
import com.dalvarix.util.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The photos of a review or of its reply (extra "UrlList"), full width one under another.
 */
public class AppraisalNewImageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraisal_new_image);
		((TextView) findViewById(R.id.tv_title)).setText("评价图片");
		findViewById(R.id.btn_appraisalimage_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// RGB_565 uses two bytes per pixel; images are cached both in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.bg_imageload_null).showImageOnFail(R.drawable.bg_imageload_error)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		LinearLayout list = (LinearLayout) findViewById(R.id.ll_appraisalimage_list);
		ArrayList<String> urls = getIntent().getStringArrayListExtra("UrlList");
		// A missing extra gives a null list, which this condition treats as empty.
		for (int i = 0; urls != null && i < urls.size(); i++) {
			// The parent supplies layout params, but attachToRoot is false, so addView attaches
			// the view.
			ImageView image = (ImageView) getLayoutInflater().inflate(R.layout.item_appraisal_image, list, false);
			list.addView(image);
			ImageLoader.getInstance().displayImage(urls.get(i), image, options, new AnimateFirstDisplayListener());
		}
	}
}
