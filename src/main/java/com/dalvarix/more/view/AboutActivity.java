/*
 * Shows the about screen with a back button and a customer-service button, the latter opening a
 * confirmation dialog built from the tel_dialog layout. onCreate registers the screen with the
 * shared MyActivityManager and points both buttons at this activity's onClick, which routes by
 * view id. The dialog's cancel and confirm buttons get CancelCallListener and ConfirmCallListener,
 * each constructed with this activity.
 */
package com.dalvarix.more.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.MyActivityManager;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private Button backButton, kefuButton, extraButton1, extraButton2,
			extraButton3;
	private TextView titleText;
	/**
	 * Replaced by a new dialog on every showCallDialog call.
	 */
	Dialog callDialog;

	private MyActivityManager activityManager = MyActivityManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		activityManager.addActivity(this);

		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("关于");

		backButton = (Button) findViewById(R.id.btn_about_back);
		backButton.setOnClickListener(this);

		kefuButton = (Button) findViewById(R.id.about_kefu);
		kefuButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_about_back) {
			onBackPressed();
		} else if (view.getId() == R.id.about_kefu) {
			showCallDialog();
		}
	}

	public void showCallDialog() {
		LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.tel_dialog, null);
		callDialog = new AlertDialog.Builder(this).create();
		((TextView) dialogLayout.findViewById(R.id.tel_title))
				.setText("确认拨打客服电话？");
		((TextView) dialogLayout.findViewById(R.id.tel_number))
				.setText("全国客服电话：400-000-0000");
		// show() has to come before setContentView on the window: an AlertDialog installs its own
		// content when first shown, which would replace a view set earlier.
		callDialog.show();
		callDialog.getWindow().setContentView(dialogLayout);
		Button cancel = (Button) dialogLayout
				.findViewById(R.id.tel_dialog_cancel);
		Button ok = (Button) dialogLayout.findViewById(R.id.tel_dialog_ok);
		// The buttons are found inside dialogLayout, the view now placed in the dialog window, so
		// these listeners react to taps in the dialog.
		cancel.setOnClickListener(new CancelCallListener(this));
		ok.setOnClickListener(new ConfirmCallListener(this));
	}

}
