/*
 * Shows the signed-in user's appraisals as a paged list that is fetched from a server with Volley
 * and filtered by a spinner with three choices. A filter change, pull-to-refresh and the reload
 * flag checked in onResume each restart at page 1. Load-more asks for the next page only while
 * pageNumber does not exceed totalPages. Each successful reply records the page count, advances
 * the static pageNumber and passes its items to showAppraisals, which either starts the list or
 * appends to it. Every request sends the uid and zend read from the "config" preferences.
 */
package com.dalvarix.appraisal.view;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.dalvarix.R;
import com.dalvarix.appraisal.adapter.AppraisalAdapter;
import com.dalvarix.more.pojo.AppraisalList;
import com.dalvarix.more.pojo.Appraisalpojo;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.Refresh.RefreshListView;
import com.dalvarix.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评价主页，评价列表
 */
public class AppraisalNewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.RefreshListViewListener {
  public static String selectedAppraisalId = "";

  /**
   * Set when a reply was sent; the next resume reloads page 1 and clears it.
   */
  public static Boolean needsReload = false;
  RefreshListView listView;
  LinearLayout emptyLayout;
  LinearLayout loadingLayout;
  // 适配
  private List<Appraisalpojo> appraisals;
  private AppraisalAdapter adapter;
  private RequestQueue requestQueue;

  private Button backButton;
  /**
   * Null until loadUserInfo runs in onCreate. After that it is sent unchanged with every request,
   * as is zend.
   */
  private String uid = null;
  private String zend = null;
  private Spinner filterSpinner;
  /**
   * Server filter code sent as the type parameter. It is "0", "1" or "2", matching the spinner
   * position.
   */
  private String filterType = "0";
  /**
   * Static, so the paging state is shared by all instances and outlives the activity. pageNumber
   * is the next page to request, and totalPages is the last page count the server reported, 0
   * before any reply.
   */
  static int pageNumber;
  static int totalPages;
  MyActivityManager activityManager = MyActivityManager.getInstance();
  public List<Appraisalpojo> pendingAppraisals = new ArrayList<Appraisalpojo>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_appraisal_new);
    activityManager.addActivity(this);
    // Runs before initViews because setting the spinner's adapter can lead to the first request,
    // which needs uid and zend.
    loadUserInfo();
    initViews();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (needsReload == true) {
      needsReload = false;
      reload();
    }
  }

  /**
   * 初始化View
   * 
   * @return void
   */
  private void initViews()
  {
    filterSpinner = (Spinner) findViewById(R.id.spinner_appraisal_title);
    backButton = (Button) findViewById(R.id.btn_appraisal_back);
    backButton.setOnClickListener(this);
    listView = (RefreshListView) findViewById(R.id.rlv_newappraisal);
    emptyLayout = (LinearLayout) findViewById(R.id.ll_newappraisal_null);
    loadingLayout = (LinearLayout) findViewById(R.id.ll_newappraisal_load);
    // 实例化下拉列表
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
        android.R.layout.simple_spinner_item, filterOptions());
    // 设置下拉列表风格
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    // 将上面的布局适配器放进下拉列表
    filterSpinner.setAdapter(adapter);
    // Android's Spinner reports its initial selection once it is laid out, so this listener also
    // starts the first load with filter "0".
    filterSpinner.setOnItemSelectedListener(new FilterSelectedListener());
    filterSpinner.setVisibility(View.VISIBLE);
    this.adapter = new AppraisalAdapter(this);
    listView.setAdapter(this.adapter);
    listView.setOnRefreshListViewListener(this);
    listView.setOnItemClickListener(this);
    // 设置上拉加载
    listView.setPullLoadEnable(true);
    // 第一次进来自动刷新
    listView.startLoadMoreDisplay();
  }

  /**
   * Unlike onRefresh, this also zeroes totalPages, so with pageNumber 1, 1 <= 0 fails and
   * load-more is refused until the page-1 reply arrives.
   */
  private void reload() {
    pageNumber = 1;
    appraisals = null;
    totalPages = 0;
    AppraisalAdapter.reset();
    loadAppraisals(pageNumber, filterType);
  }

  private List<String> filterOptions() {
    List<String> options = new ArrayList<String>();
    options.add("全部评价");
    options.add("您未回评");
    options.add("双方已评");
    return options;
  }

  public void loadAppraisals(int i, String type) {

    // The page sent is always the static pageNumber, not the argument i; callers set it to 1 for a
    // first page, and each reply moves it past the page received.
    Map<String, String> params = new HashMap<String, String>();
    params.put("uid", uid);
    params.put("zend", zend);
    params.put("type", type);
    params.put("page", String.valueOf(pageNumber));
    // Created on the first load and reused afterwards. onDestroy stops it.
    if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
    requestQueue.add(
        new GsonRequest(
            "https://appapi.example/server/app_user/apiv2.do?op=appraise_list",
            AppraisalList.class, new Response.Listener<AppraisalList>() {
              @Override
              public void onResponse(AppraisalList response) {
                // A response without a list leaves the list unchanged, ends the refresh and
                // load-more indicators and shows the server's message.
                if (response.list == null) {
                  listView.stopLoadMore();
                  listView.stopRefresh();
                  CommonUtil.showToast(AppraisalNewActivity.this, response.message);
                  return;
                }
                // Example: with a pagecount of 3, a reply for page 2 sets pageNumber to 3, and 3
                // <= 3 keeps load-more on. The reply for page 3 sets it to 4, which turns
                // load-more off.
                totalPages = response.pagecount;
                pageNumber++;
                listView.setPullLoadEnable(pageNumber <= totalPages);
                showAppraisals(response.list);
              }
            }, new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                // pageNumber is not advanced on failure, so the next load-more asks for the same
                // page again.
                Log.e("TAG2", error.getMessage(), error);
                listView.stopLoadMore();
                listView.stopRefresh();
                CommonUtil.showToast(AppraisalNewActivity.this, CommonUtil.showMesg(Pub.STATUS_6));
              }
            }, params));
  }

  private void loadUserInfo() {
    SharePreferenceUtil util = new SharePreferenceUtil(this, "config");
    this.zend = util.getZend();
    this.uid = util.getUid();
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    Log.d("TAG", "点击了评价列表的Item arg 2 = " + arg2);
  }

  @Override
  public void onRefresh() {
    // 刷新 重新获取网络数据
    this.pageNumber = 1;
    // totalPages and the adapter keep their old values here, so load-more can still pass its check
    // while the page-1 request is pending.
    this.appraisals = null;
    loadAppraisals(pageNumber, filterType);
  }

  @Override
  public void onLoadMore() {
    // 加载更多 重新获取网络数据
    if (pageNumber <= totalPages) {
      // No increment is needed here, because each successful reply has already moved pageNumber to
      // the next unfetched page.
      listView.startLoadMoreDisplay();
      loadAppraisals(pageNumber, filterType);
    } else {
      listView.setPullLoadEnable(false);
    }
  }

  /**
   * On a fresh start the received list object itself becomes the backing list, and later pages are
   * added into it. The adapter is handed the whole accumulated list each time.
   */
  public void showAppraisals(List<Appraisalpojo> appraisals) {
    if (this.appraisals == null) {
      this.appraisals = appraisals;
    } else {
      this.appraisals.addAll(appraisals);
    }
    adapter.setAppraisals(this.appraisals);
    adapter.notifyDataSetChanged();
    listView.stopLoadMore();
    listView.stopRefresh();
    listView.setRefreshTime("刚刚");
  }

  class FilterSelectedListener implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {

      // Only positions 0 to 2 exist. Any other position would keep the previous filterType while
      // still reloading.
      if (arg2 == 0) {
        filterType = "0";
      } else if (arg2 == 1) {
        filterType = "1";
      } else if (arg2 == 2) {
        filterType = "2";
      }
      Log.d("TAG", "点击了评价列表模式切换:" + filterType);
      // Same reset as reload: the list is dropped, the adapter is reset and page 1 is fetched for
      // the new filter.
      pageNumber = 1;
      appraisals = null;
      totalPages = 0;
      AppraisalAdapter.reset();
      loadAppraisals(pageNumber, filterType);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_appraisal_back:
        onBackPressed();
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Both the layout's back button and the system back key end up here, so either one closes the
    // activity.
    finish();
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    // Stops the queue's dispatchers so that no queued request is sent after the activity is gone.
    // The null check covers an activity that never loaded anything.
    if (requestQueue != null) requestQueue.stop();
    super.onDestroy();
  }
}
