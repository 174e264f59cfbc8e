/*
 * Long-press handler for a chat text view: it reads the view's current text and asks ChatAdapter
 * to show the copy popup for it.
 */
package com.dalvarix.mq.adapter;

import android.view.View;
import android.widget.TextView;

class ChatLongClickListener implements View.OnLongClickListener {

	ChatLongClickListener(ChatAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	final ChatAdapter adapter;

	@Override
	public boolean onLongClick(View v) {
		TextView view = (TextView) v;
		final String contentString = view.getText().toString();
		adapter.showCopyPopup(v, contentString);
		// Returning false reports the long press as not consumed.
		return false;
	}

}
