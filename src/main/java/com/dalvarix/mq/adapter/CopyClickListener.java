/*
 * Click handler for the copy popup's button. It shows a confirmation toast, puts the message text
 * on the system clipboard and closes the popup it was built for.
 */
package com.dalvarix.mq.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

class CopyClickListener implements View.OnClickListener {

	CopyClickListener(ChatAdapter adapter, String contentString,
			PopupWindow popup) {
		super();
		this.adapter = adapter;
		text = contentString;
		this.popup = popup;
	}

	final ChatAdapter adapter;

	private final String text;
	private final PopupWindow popup;

	@Override
	public void onClick(View v) {
		Toast.makeText(adapter.context, "已复制", Toast.LENGTH_SHORT).show();
		ClipboardManager cmb = (ClipboardManager) adapter.context
				.getSystemService(Context.CLIPBOARD_SERVICE);

		// The text was captured when the popup opened and is not read from the button.
		cmb.setText(text);
		popup.dismiss();

	}

}
