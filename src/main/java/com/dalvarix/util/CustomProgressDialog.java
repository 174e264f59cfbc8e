/*
 * A loading dialog built in its constructor from the LoadingDialog style and the dialog_loading
 * layout; setMessage writes into that layout and returns the dialog for chaining.
 */
package com.dalvarix.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dalvarix.R;

/**
 * Centered loading animation with a message, over a dimmed screen.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context, R.style.LoadingDialog);
		setContentView(R.layout.dialog_loading);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	/**
	 * Works at any time after construction, because the content view is set in the constructor.
	 */
	public CustomProgressDialog setMessage(String message) {
		((TextView) findViewById(R.id.tv_loading_message)).setText(message);
		return this;
	}
}
