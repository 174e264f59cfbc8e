/*
 * Watches the message input. Once the field is emptied while recommendMode is on, it sets the send
 * button back to the plain send label and turns recommendMode off.
 */
package com.dalvarix.mq.main;

import android.text.Editable;
import android.text.TextWatcher;

class HireSendButtonWatcher implements TextWatcher{
	
	final MQHireWeiXinActivity hireActivity;

	HireSendButtonWatcher(MQHireWeiXinActivity hireActivity) {
		this.hireActivity = hireActivity;
	}
	
	/**
	 * Holds the latest text from onTextChanged, which the framework calls before afterTextChanged.
	 */
	private CharSequence text;
	public void afterTextChanged(Editable s) {
		if((hireActivity.recommendMode) && (text.length() == 0)){
			hireActivity.sendButton.setText("发送");
			hireActivity.recommendMode = false;
		}
	}
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		text = s;
	}
}
