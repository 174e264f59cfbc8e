/*
 * Activity that shows the activity_remind layout; its back button and the system back key both end
 * in onBackPressed, which finishes the activity.
 */
package com.dalvarix.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalvarix.R;

public class RemindActivity extends Activity implements View.OnClickListener {
	
	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind);
        btn_back=(Button) findViewById(R.id.btn_remind_back);
        btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
			onBackPressed();
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

}
