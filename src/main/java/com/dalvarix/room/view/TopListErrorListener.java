/*
 * Handles a failed list request for NewTopListActivity: it hides the activity's list and loading
 * views, shows its empty view and toasts a fixed message. It reads those activity fields directly,
 * so they must be set before any request can fail.
 */
package com.dalvarix.room.view;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvarix.util.CommonUtil;

class TopListErrorListener implements Response.ErrorListener {
    final NewTopListActivity activity;

    TopListErrorListener(final NewTopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        this.activity.listView.setVisibility(View.GONE);
        this.activity.loadLayout.setVisibility(View.GONE);
        this.activity.emptyLayout.setVisibility(View.VISIBLE);
        CommonUtil.showToast(this.activity, "\u670d\u52a1\u5668\u8d70\u4e22\u4e86\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01");
    }
}
