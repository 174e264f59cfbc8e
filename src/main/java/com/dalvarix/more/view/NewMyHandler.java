package com.dalvarix.more.view;

import android.os.Handler;
import android.os.Message;

import com.dalvarix.appraisal.util.UploadUtil;
import com.dalvarix.util.CommonUtil;

/**
 * A picked photo starts the upload; a finished upload (reply text = the picture's address) becomes
 * the new avatar.
 */
class NewMyHandler extends Handler {

	NewMyHandler(NewMyActivity activity) {
		super();
		this.activity = activity;
	}

	final NewMyActivity activity;

	@Override
	public void handleMessage(Message msg) {
		// One handler takes both steps: a picked photo, then the finished upload.
		if (msg.what == NewMyActivity.MSG_PHOTO_SELECTED) {
			activity.uploadPhoto();
		} else if (msg.what == NewMyActivity.MSG_UPLOAD_DONE) {
			// arg1 carries the upload result. obj is the picture's address on success and the
			// error text otherwise.
			if (msg.arg1 == UploadUtil.UPLOAD_SUCCESS_CODE) {
				// headUrl is stored before the save request so the activity keeps the new address.
				activity.headUrl = (String) msg.obj;
				activity.updateUserHead(activity.headUrl);
			} else {
				CommonUtil.showToast(activity, (String) msg.obj);
			}
		}
	}

}
