/*
 * Handles a single-room status reply after closing the progress dialog. Status 0 toasts a fixed
 * message and makes the activity reload the list from page 1; any other status toasts the server's
 * message.
 */
package com.dalvarix.specialtonight.adapter;

import com.android.volley.Response;
import com.dalvarix.specialtonight.pojo.OpenBean;
import com.dalvarix.util.CommonUtil;

class OpenSuccessListener implements Response.Listener<OpenBean> {
        final SpecialTonightAdapter adapter;


        OpenSuccessListener(final SpecialTonightAdapter adapter) {
            this.adapter = adapter;
        }
		@Override
		public void onResponse(OpenBean bean) {
			adapter.dismissProgress();
			if(bean.status==0){
			    CommonUtil.showToast(adapter.activity, "\u64cd\u4f5c\u6210\u529f");
			    adapter.activity.reload();
			}else{
			    CommonUtil.showToast(adapter.activity, bean.message);
			}
			
			
		}

}
