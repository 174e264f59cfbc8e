/*
 * Pages through the shared reply selection one photo at a time, starting at the index in the "ID"
 * extra. Every action changes current and then calls show, which closes the screen once current is
 * past the end.
 */
package com.dalvarix.appraisal.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.appraisal.util.Bimp;
import com.dalvarix.appraisal.util.PublicWay;
import com.dalvarix.util.BaseActivity;

/**
 * One chosen reply photo at a time (extra "ID": the one to open); a tap on the photo shows the next,
 * "删除" takes the shown one out of the reply.
 */
public class GalleryActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Index into Bimp.tempSelectBitmap of the photo on screen.
	 */
	private int current;
	private ImageView photoView;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		PublicWay.activityList.add(this);
		current = getIntent().getIntExtra("ID", 0);
		titleView = (TextView) findViewById(R.id.tv_title);
		photoView = (ImageView) findViewById(R.id.img_gallery);
		photoView.setOnClickListener(this);
		findViewById(R.id.btn_gallery_back).setOnClickListener(this);
		findViewById(R.id.btn_gallery_del).setOnClickListener(this);
		show();
	}

	private void show() {
		// This one check covers an empty list, an out-of-range ID extra, the back button and
		// deleting the last photo.
		if (current >= Bimp.tempSelectBitmap.size()) {
			PublicWay.activityList.remove(this);
			finish();
			return;
		}
		titleView.setText((current + 1) + "/" + Bimp.tempSelectBitmap.size());
		photoView.setImageBitmap(Bimp.tempSelectBitmap.get(current).getBitmap());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_gallery_del) {
			Bimp.tempSelectBitmap.remove(current);
			// Example: with 3 photos and current 2, a delete leaves 2 photos and shows index 1;
			// deleting the only photo leaves size 0, so show closes.
			if (current > 0 && current == Bimp.tempSelectBitmap.size()) {
				current--;
			}
		} else if (v.getId() == R.id.img_gallery) {
			// Wraps from the last photo back to the first.
			current = (current + 1) % Bimp.tempSelectBitmap.size();
		} else {
			// Past the end, so show closes the screen.
			current = Bimp.tempSelectBitmap.size();
		}
		show();
	}
}
