/*
 * Runs when the bulk status request fails. It closes the progress dialog that updateAllStatus
 * opened, hides the list, shows the empty layout and toasts a fixed message.
 */
package com.dalvarix.specialtonight.view;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

class AllOpenErrorListener implements Response.ErrorListener {
        final SpecialTonightActivity activity;


        AllOpenErrorListener(final SpecialTonightActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(final VolleyError error) {
        	activity.dismissProgress();
        	activity.listView.setVisibility(View.GONE);
    	    activity.nullLayout.setVisibility(View.VISIBLE);
            CommonUtil.showToast(activity, "\u670d\u52a1\u5668\u8d70\u4e22\u4e86\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01");
        }
    }
