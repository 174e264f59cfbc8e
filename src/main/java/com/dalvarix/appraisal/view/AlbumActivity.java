/*
 * Lists the path of every image in the media store, newest first, in a grid, and lets the user
 * tick images. The ticks plus the photos already in the shared reply selection may not exceed
 * PublicWay.num. Ticks stay in a local list until the ok button appends them to the shared
 * selection; the back button drops them. The activity adds itself to PublicWay.activityList on
 * create and removes itself before it finishes.
 */
package com.dalvarix.appraisal.view;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.appraisal.util.Bimp;
import com.dalvarix.appraisal.util.ImageItem;
import com.dalvarix.appraisal.util.PublicWay;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's photos; the ones ticked (up to the reply's limit) join the reply's photos on "完成".
 */
public class AlbumActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Items are created once here, so later contains and remove calls find these same objects.
	 */
	private final List<ImageItem> photos = new ArrayList<ImageItem>();
	/**
	 * ImageItem doesn't override equals, so ticks are matched by identity against the objects in
	 * photos.
	 */
	private final List<ImageItem> chosen = new ArrayList<ImageItem>();
	private BaseAdapter adapter;
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		PublicWay.activityList.add(this);
		((TextView) findViewById(R.id.tv_title)).setText("相册");
		findViewById(R.id.btn_album_back).setOnClickListener(this);
		okButton = (Button) findViewById(R.id.btn_album_ok);
		okButton.setOnClickListener(this);
		// Only the file path column is requested, so getString(0) below is that path.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		while (cursor != null && cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.setImagePath(cursor.getString(0));
			photos.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}
		adapter = new BaseAdapter() {
			public int getCount() {
				return photos.size();
			}

			public Object getItem(int position) {
				return photos.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView view = convertView == null ? (ImageView) getLayoutInflater().inflate(R.layout.item_album_grid, parent, false)
						: (ImageView) convertView;
				// getBitmap decodes the file at a quarter of its size on first use and keeps the
				// result in the item.
				view.setImageBitmap(photos.get(position).getBitmap());
				view.setSelected(chosen.contains(photos.get(position)));
				return view;
			}
		};
		GridView grid = (GridView) findViewById(R.id.gv_album);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageItem item = photos.get(position);
		if (chosen.contains(item)) {
			chosen.remove(item);
		} else if (Bimp.tempSelectBitmap.size() + chosen.size() < PublicWay.num) {
			chosen.add(item);
		} else {
			CommonUtil.showToast(this, "最多选择" + PublicWay.num + "张图片");
		}
		// The count shows only this screen's ticks.
		okButton.setText("完成(" + chosen.size() + ")");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_album_ok) {
			// Only the ok button adds the ticks; the back button skips this and just closes.
			Bimp.tempSelectBitmap.addAll(chosen);
		}
		PublicWay.activityList.remove(this);
		finish();
	}
}
