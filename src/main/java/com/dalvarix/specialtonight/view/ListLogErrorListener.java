/*
 * Runs when a list page request fails. It logs the error with its stack trace and toasts the
 * error's message, and it leaves the layouts and the refresh state as they were.
 */
package com.dalvarix.specialtonight.view;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

class ListLogErrorListener implements Response.ErrorListener {
        final SpecialTonightActivity activity;

        ListLogErrorListener(final SpecialTonightActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(final VolleyError error) {
            Log.e("TAG", error.getMessage(), error);
            CommonUtil.showToast(activity, error.getMessage());
        }
    }
