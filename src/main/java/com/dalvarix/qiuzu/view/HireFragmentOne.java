/*
 * Shows the first tab's paged list of rental requests, fetched with HireTask using type 1 and
 * accumulated in HireOneAdapter. Requests start from onResume, pull-to-refresh, load-more and a
 * tap on the error panel. Each HireTask posts its JSON to MyHandler: what 1 is a plain load, and
 * what 2 also closes the progress dialog. The handler parses a HireGson, then shows the list, the
 * empty panel or a toast, or sends the user to login, and advances pageno. pageno, pagecount,
 * count and hirelist are static, so every instance of this fragment shares them.
 */
package com.dalvarix.qiuzu.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvarix.R;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.qiuzu.adapter.HireOneAdapter;
import com.dalvarix.qiuzu.pojo.HireBean;
import com.dalvarix.qiuzu.pojo.HireGson;
import com.dalvarix.qiuzu.task.HireTask;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.CustomProgressDialog;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.NetworkState;
import com.dalvarix.util.Refresh.RefreshListView;
import com.dalvarix.util.SharePreferenceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HireFragmentOne extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,RefreshListView.RefreshListViewListener{
	/**
	 * pageno is the next page to request: it is set to 1 before a reload and incremented after
	 * each response. pagecount is the server's total number of pages.
	 */
	private static int pageno,pagecount,count;
	private LinearLayout llayout,llayout_load;
	private RefreshListView rfLv;
	private MyHandler handler;
	private static List<HireBean> hirelist = new ArrayList<HireBean>(); // 获取到的分类列表集合
	/**
	 * Accumulated list given to the adapter. Null means the next showList starts a new list
	 * instead of appending.
	 */
	private List<HireBean> hirelistadp; // 解析后最终分类集合，用于传递给adapter，
    public String username = null;
    public String uid = null;
    public String zend = null;
	private final int type=1;
	private String guoqistr;
	private MyActivityManager mam = MyActivityManager.getInstance();
	private CustomProgressDialog progressDialog = null;
	HireOneAdapter hireAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_one, null);
		// Cleared so the first response replaces the list; pagecount stays 0 until a response
		// arrives.
		hirelistadp = null;
		pagecount = 0;
		// Must run before any request, because uid and zend come from it; onResume, which sends
		// the first request, runs after onCreateView.
		loginStatus();
		
		rfLv = (RefreshListView)view.findViewById(R.id.lv_hireone_listview);
		llayout = (LinearLayout)view.findViewById(R.id.ll_hireone_error);
		llayout.setOnClickListener(this);
		llayout_load = (LinearLayout)view.findViewById(R.id.llayout_hireone_load);
		// Visible until the first handler message hides it, whatever that message's status is.
		llayout_load.setVisibility(View.VISIBLE);
		// Created before onResume so that obtainMessage has a target for the first HireTask.
		handler = new MyHandler(this);
		hireAdapter = new HireOneAdapter(getActivity());
		rfLv.setAdapter(hireAdapter);
		
		rfLv.setOnRefreshListViewListener(this); // 设置刷新回调监听
		rfLv.setOnItemClickListener(this); // 设置点击事件
		rfLv.setPullLoadEnable(true); // 开启上拉加载
		rfLv.startLoadMoreDisplay();

		return view;
	}

	private void loginStatus() {
		SharePreferenceUtil sp_user = new SharePreferenceUtil(getActivity(), "config");
		uid = sp_user.getUid();
		zend = sp_user.getZend();
	}
	
	/**
	 * The pageno parameter shadows the static field. Messages with what 1 take the handler path
	 * that has no progress dialog.
	 */
	private void getListFromNet(int pageno,String uid) {
		new HireTask(handler.obtainMessage(1),uid,zend,pageno,type).execute();
		
	}
	
	/**
	 * Shows the dialog before the request; the handler's what 2 branch dismisses it.
	 */
	private void getClickFromNet(int pageno,String uid) {
		startProgressDialog();
		new HireTask(handler.obtainMessage(2),uid,zend,pageno,type).execute();
		
	}
	
	/**
	 * The first call after a reset uses the given list itself as the backing list, and later calls
	 * append to it. Example: page 1 with 10 items, then page 2 with 10, leaves 20 rows in the
	 * adapter.
	 */
	public void showList(List<HireBean> hirelist) {
		if (hirelistadp == null) {
			hirelistadp = hirelist;
		} else {
			hirelistadp.addAll(hirelist);
		}
		hireAdapter.setHirelist(hirelistadp);
		hireAdapter.notifyDataSetChanged();
		rfLv.stopLoadMore();
		rfLv.stopRefresh();
		rfLv.setRefreshTime("刚刚");
	}

	@Override
	public void onResume() {
		// Every resume, for example on return from the detail screen, reloads from page 1 and
		// drops any appended pages.
		pageno = 1;
		hirelistadp = null;
		getListFromNet(pageno,uid);
		super.onResume();
	}
	
	@Override
	public void onRefresh() {
		pageno = 1;
		hirelistadp = null;
		getListFromNet(pageno,uid);
	}

	@Override
	public void onLoadMore() {
		// With pagecount 3, pages 2 and 3 are requested in turn. After page 3, pageno is 4, and
		// the next pull turns load-more off.
		if (pageno <= pagecount) {
			getListFromNet(pageno,uid);
		} else {
			rfLv.setPullLoadEnable(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), HireWeiXinActivity.class);
		NetworkState ns = new NetworkState();
		// Checked before reading the item, so nothing is opened without a network connection.
		Boolean netOpen=ns.checkNetwork(getActivity());
		if(netOpen){
			HireBean hireBean = (HireBean)parent.getItemAtPosition(position);
			int qid = hireBean.qiuzuid;
			String title = hireBean.title;
			String rutime = hireBean.checkintime;
			String tuitime = hireBean.checkouttime;
			String jiage = hireBean.zujin;
			String fkfuyan = hireBean.contents;
			String fatime = hireBean.addtime;
			
			// Entries opened from this tab are always marked "no" for guoqi.
			guoqistr = "no";
			
			// qid is sent as a String. The detail screen reads every extra from these keys.
			intent.putExtra("qid", String.valueOf(qid));
			intent.putExtra("title", title);
			intent.putExtra("rutime", rutime);
			intent.putExtra("tuitime", tuitime);
			intent.putExtra("jiage", jiage);
			intent.putExtra("fkfuyan", fkfuyan);
			intent.putExtra("fatime", fatime);			
			intent.putExtra("guoqi", guoqistr);
			startActivity(intent);
		}else{
			Toast.makeText(getActivity(), "网络未连接，请检查", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_hireone_error:
			// A tap on the error panel retries from page 1, with the progress dialog shown.
			pageno = 1;
			hirelistadp = null;
			getClickFromNet(pageno,uid);
			break;
		default:
			break;
		}
	}
	
	// 被顶号后跳转到登陆页面的代码
	private void redirectToLogin() {
		// Starts login first, then has MyActivityManager exit from this activity, then finishes
		// the host activity.
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivity(intent);
		mam.exit(getActivity());
		getActivity().finish();
	}
	
	//开始请求数据时，进度条开始转动
    private void startProgressDialog(){
          // Created once and reused until stopProgressDialog clears it.
          if (progressDialog == null){
              progressDialog = CustomProgressDialog.createDialog(getActivity());
              progressDialog.setMessage("正在加载中...");
          }
              progressDialog.show();
      }
    //停止转动
      private void stopProgressDialog(){
          // Safe to call when no dialog exists, for example after a what 1 load.
          if (progressDialog != null){
              progressDialog.dismiss();
              progressDialog = null;
          }
      }
	
	/**
	 * Static and holding only a weak reference, so pending messages do not keep the fragment
	 * alive. Messages that arrive after it has been collected are ignored.
	 */
	static class MyHandler extends Handler{
		
		WeakReference<HireFragmentOne> mFragment;
		public MyHandler(HireFragmentOne hf1){
			mFragment = new WeakReference<HireFragmentOne>(hf1);
		}
		
		@Override
		public void handleMessage(Message msg) {
			HireFragmentOne hf1 = mFragment.get();
			if(hf1 != null){
				// Every response, whatever its status, swaps the loading panel for the list.
				hf1.rfLv.setVisibility(View.VISIBLE);
				hf1.llayout_load.setVisibility(View.GONE);

				switch (msg.what) {
				case 1: {
					String getMsg = msg.obj.toString();
					Gson gson = new Gson();
					// The 886 fallback body from HireTask parses with status 886, so it reaches
					// the final branch, which only shows the message.
					HireGson hgson = gson.fromJson(getMsg, HireGson.class);// 解析整个Json大括号体
					int status = hgson.status;// 获取status状态
					String message = hgson.message;// 获取提示信息
					// Writes the static pagecount through the instance, so onLoadMore compares
					// against this value.
					hf1.pagecount = hgson.pagecount;// 获取总分页数
					count = hgson.count;// 获取总数量
					hirelist = hgson.list;// 获取数据的实体类集合

					// 0 is success. A count of 0 shows the error panel in place of the list, and
					// counts under 6 first call startGone on the list.
					if (status == 0) {
						if (count == 0) {
							hf1.llayout.setVisibility(View.VISIBLE);
							hf1.rfLv.setVisibility(View.GONE);
						} else if (count < 6) {
							hf1.rfLv.startGone();
							hf1.showList(hirelist);
						} else {
							hf1.showList(hirelist);// 解析集合结果
						}
					} else if (status == 90) {
						CommonUtil.showToast(hf1.getActivity(), message);
						hf1.redirectToLogin();
					} else {
						CommonUtil.showToast(hf1.getActivity(), message);
					}

					// After page 1, pull-to-load and pull-to-refresh are turned on. Later pages
					// only stop the indicators and stamp the refresh time.
					if (pageno == 1) {
						hf1.rfLv.setPullLoadEnable(true); // 设置加载更多
						hf1.rfLv.setPullRefreshEnable(true); // 开启下拉刷新
					} else {
						hf1.rfLv.stopLoadMore();
						hf1.rfLv.stopRefresh();
						hf1.rfLv.setRefreshTime("刚刚");
					}
					// Advances whatever the status was, so the next load-more requests the
					// following page.
					pageno++;
					break;
				}

				case 2: {
					String getMsg = msg.obj.toString();
					Gson gson = new Gson();
					HireGson hgson = gson.fromJson(getMsg, HireGson.class);// 解析整个Json大括号体
					int status = hgson.status;// 获取status状态
					String message = hgson.message;// 获取提示信息
					hf1.pagecount = hgson.pagecount;// 获取总分页数
					count = hgson.count;// 获取总数量
					hirelist = hgson.list;// 获取数据的实体类集合
					
					// Dismissed before branching, so the dialog closes on every status.
					hf1.stopProgressDialog();
					if (status == 0) {
						if (count == 0) {
							hf1.llayout.setVisibility(View.VISIBLE);
							hf1.rfLv.setVisibility(View.GONE);
						} else if(count < 6){
							hf1.rfLv.startGone();
							hf1.showList(hirelist);
						}else {
							hf1.showList(hirelist);// 解析集合结果
						}
					} else if (status == 90) {
						CommonUtil.showToast(hf1.getActivity(), message);
						hf1.redirectToLogin();
					} else {
						CommonUtil.showToast(hf1.getActivity(), message);
					}

					if (pageno == 1) {
						hf1.rfLv.setPullLoadEnable(true); // 设置加载更多
						hf1.rfLv.setPullRefreshEnable(true); // 开启下拉刷新
					} else {
						hf1.rfLv.stopLoadMore();
						hf1.rfLv.stopRefresh();
						hf1.rfLv.setRefreshTime("刚刚");
					}
					pageno++;
					break;
				}

				default:
					break;
				}
			}			
		}
	}

	// 快速滑动时标记适配器为忙碌状态
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only a fling marks the adapter busy; touch scrolling and idle clear the flag.
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				hireAdapter.setFlagBusy(false);
				break;

			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				hireAdapter.setFlagBusy(false);
				break;

			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				hireAdapter.setFlagBusy(true);
				break;

			default:
				break;

			}
			// Each state change rebinds the visible rows so that the adapter applies the new busy
			// flag.
			hireAdapter.notifyDataSetChanged();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
	
	
}
