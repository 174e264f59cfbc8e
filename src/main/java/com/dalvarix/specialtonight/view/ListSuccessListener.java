/*
 * Turns one reply page into list state on the activity. Status 0 with rows appends them through
 * showList, records the page count and advances page. Status 0 without rows either ends a
 * load-more or, on page 1, shows the empty layout. Status 90 sends the user to login and closes
 * the screen, status 110 shows the empty layout with its own toast, and other statuses only toast.
 */
package com.dalvarix.specialtonight.view;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.specialtonight.pojo.STBean;
import com.dalvarix.specialtonight.pojo.STListBean;
import com.dalvarix.util.CommonUtil;

import java.util.List;

class ListSuccessListener implements Response.Listener<STListBean> {
        final SpecialTonightActivity activity;

        ListSuccessListener(final SpecialTonightActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(final STListBean items) {
            
            if(items.status == 0){
                final List<STBean> data = items.list;
                if(data != null && data.size()>0){
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.loadLayout.setVisibility(View.GONE);
                    activity.nullLayout.setVisibility(View.GONE);
                    // onLoadMore compares page against this to decide whether to request again.
                    activity.maxPage = items.pagecount;
                    activity.showList(data);
                    // page still holds the number just loaded, so 1 means a first load or a
                    // refresh.
                    if(activity.page == 1){
                        activity.listView.setPullLoadEnable(true);
                        activity.listView.setPullRefreshEnable(true);
                    }else{
                        activity.listView.stopLoadMore();
                        activity.listView.stopRefresh();
                        activity.listView.setRefreshTime("\u521a\u521a");
                    }
                    // Pages shorter than seven rows call startGone on the list; for example, 3
                    // rows trigger it and 7 do not.
                    if(data.size() < 7){
                        activity.listView.startGone();
                    }
                    // Incremented only after a non-empty page. For example, loading page 2 with
                    // pagecount 3 leaves page at 3, which onLoadMore still requests; after page 3
                    // it is 4 and load-more is turned off.
                    activity.page++;
                }else if(activity.page > 1){
                    activity.listView.stopLoadMore();
                }else{
                    activity.listView.setVisibility(View.GONE);
                    activity.loadLayout.setVisibility(View.GONE);
                    activity.nullLayout.setVisibility(View.VISIBLE);
                    CommonUtil.showToast(activity, "\u672a\u83b7\u53d6\u5230\u623f\u95f4\u5217\u8868\uff01");
                }
            }else if(items.status == 90){
                CommonUtil.showToast(activity, "\u767b\u9646\u8d85\u65f6");
                Intent intent = new Intent(activity,LoginActivity.class);
                activity.startActivity(intent);
                activity.activityManager.exit(activity);
                activity.finish();
            }else if (items.status == 110){
                CommonUtil.showToast(activity, "\u623f\u95f4\u6240\u5728\u57ce\u5e02\uff0c\u5c1a\u672a\u5f00\u901a\u4eca\u591c\u7279\u4ef7\uff01");
                activity.listView.setVisibility(View.GONE);
                activity.loadLayout.setVisibility(View.GONE);
                activity.nullLayout.setVisibility(View.VISIBLE);
            }else {
                CommonUtil.showToast(activity, "\u672a\u83b7\u53d6\u5230\u623f\u95f4\u5217\u8868\uff01");
            }
        }
    }
