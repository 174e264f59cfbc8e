/*
 * Runs when a single-room status request fails. It closes the progress dialog that updateStatus
 * opened and toasts a fixed message on the adapter's activity, leaving the list as it was.
 */
package com.dalvarix.specialtonight.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

class OpenErrorListener implements Response.ErrorListener {
        final SpecialTonightAdapter adapter;


        OpenErrorListener(final SpecialTonightAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onErrorResponse(final VolleyError error) {
        	adapter.dismissProgress();
            CommonUtil.showToast(adapter.activity, "\u670d\u52a1\u5668\u8d70\u4e22\u4e86\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01");
        }
    }
