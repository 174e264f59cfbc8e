/*
 * Offers camera, album and cancel buttons; the first two launch external activities for a result.
 * onActivityResult turns that result into a file path: a camera thumbnail is written to a cache
 * JPEG by savePhoto, and an album pick is resolved through MediaStore's DATA column. Only a path
 * leads to RESULT_OK and finish; otherwise the screen stays open.
 */
package com.dalvarix.more.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.dalvarix.R;
import com.dalvarix.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a photo or picks one from the album and hands back its file path (extra "photo_path").
 */
public class SelectPicActivity extends Activity implements View.OnClickListener {

	/**
	 * Request codes that tell onActivityResult which kind of result came back.
	 */
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pic);
		findViewById(R.id.btn_selectpic_take).setOnClickListener(this);
		findViewById(R.id.btn_selectpic_pick).setOnClickListener(this);
		findViewById(R.id.btn_selectpic_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_selectpic_take) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
		} else if (v.getId() == R.id.btn_selectpic_pick) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path = null;
		// ACTION_IMAGE_CAPTURE without an output URI returns only a small preview Bitmap in the
		// "data" extra, and that preview is what gets saved.
		if (resultCode == RESULT_OK && requestCode == TAKE_PHOTO && data != null && data.getExtras() != null) {
			path = savePhoto((Bitmap) data.getExtras().get("data"));
		} else if (resultCode == RESULT_OK && requestCode == PICK_PHOTO && data != null && data.getData() != null) {
			Cursor cursor = getContentResolver().query(data.getData(), new String[] { MediaStore.Images.Media.DATA }, null,
					null, null);
			// An empty cursor or a null DATA value leaves path null, which falls through to the
			// toast below.
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		if (path == null) {
			// A cancelled camera or album returns silently; only an OK result without a usable
			// image warns. In both cases the chooser stays open.
			if (resultCode == RESULT_OK) {
				CommonUtil.showToast(this, "未获取到图片");
			}
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("photo_path", path));
		finish();
	}

	private String savePhoto(Bitmap photo) {
		try {
			// A fixed name, so each photo overwrites the previous one; on an IOException savePhoto
			// returns null and the caller toasts.
			File file = new File(getCacheDir(), "headphoto.jpg");
			FileOutputStream out = new FileOutputStream(file);
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getPath();
		} catch (IOException e) {
			return null;
		}
	}
}
