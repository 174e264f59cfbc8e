/*
 * Shows a pull-to-refresh, paged list of hire entries of type 2 fetched from the server, and opens
 * a detail screen when a row is tapped. onCreateView resets paging, reads uid and zend from the
 * "config" preferences and starts a HireTask that is given a message with what 1 from MyHandler.
 * MyHandler parses that reply's JSON with Gson, stores pagecount and count, passes the page to
 * showList and then advances pageno. onRefresh starts again from page 1 with an empty list, and
 * onLoadMore asks for pages until pageno passes pagecount. Status 90 sends the user to the login
 * screen.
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
import com.dalvarix.qiuzu.adapter.HireTwoAdapter;
import com.dalvarix.qiuzu.pojo.HireBean;
import com.dalvarix.qiuzu.pojo.HireGson;
import com.dalvarix.qiuzu.task.HireTask;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.NetworkState;
import com.dalvarix.util.Refresh.RefreshListView;
import com.dalvarix.util.SharePreferenceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HireFragmentTwo extends Fragment implements AdapterView.OnItemClickListener,
		RefreshListView.RefreshListViewListener{
	/**
	 * Passed unchanged to every HireTask request.
	 */
	private final int type = 2;
	public String username = null;
	public String uid = null;
	public String zend = null;
	private String title = null;
	
	private LinearLayout llayout_load;
	private LinearLayout llayout;
	/**
	 * These four are static, so all instances share them and they outlive a recreated view;
	 * onCreateView resets only pageno and pagecount.
	 */
	private static List<HireBean> hirelist = new ArrayList<HireBean>();
	private static int pagecount = 0;
	private static int pageno;
	private static int count = 0;
	
	/**
	 * Rows the adapter shows; null means the next page replaces the list instead of being
	 * appended.
	 */
	private List<HireBean> hirelistadp;
	
	private RefreshListView rfLv;
	// 自定义Adapter
	HireTwoAdapter hireAdapter;
	
	private MyHandler handler;
	private MyActivityManager mam = MyActivityManager.getInstance();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_two, null);
		// The handler increments pageno after each reply, so after the first load it reads 2.
		pageno = 1;
		hirelistadp = null;
		pagecount = 0;
		
		//获取登录状态
        loginStatus();
        
		rfLv = (RefreshListView) v.findViewById(R.id.lv_hiretwo_listview);
		llayout = (LinearLayout) v.findViewById(R.id.ll_hiretwo_error);
		llayout_load = (LinearLayout) v.findViewById(R.id.llayout_hiretwo_load);
		// Stays visible until the first reply; MyHandler hides it whatever the reply says.
		llayout_load.setVisibility(View.VISIBLE);
		//实例化自定义Handler对象
		handler = new MyHandler(HireFragmentTwo.this);
		//实例化自定义Adapter
		hireAdapter = new HireTwoAdapter(getActivity());
		rfLv.setAdapter(hireAdapter);
		rfLv.setOnRefreshListViewListener(this);
		rfLv.setOnItemClickListener(this);
		rfLv.setPullLoadEnable(true);
		rfLv.startLoadMoreDisplay();
		
		//发送后台信息
		getListFromNet(pageno,uid);
		
		return v;
	}

	/**
	 * Must run before the first getListFromNet, because the request sends uid and zend.
	 */
	private void loginStatus() {
		SharePreferenceUtil shareUtil = new SharePreferenceUtil(getActivity(), "config");
        uid = shareUtil.getUid();
        zend = shareUtil.getZend();
	}

	private void getListFromNet(int page, String uid) {
		// what 1 is the only case MyHandler parses; another value would leave the reply ignored.
		new HireTask(handler.obtainMessage(1),uid,zend,page,type).execute();
	}

	/**
	 * After a reset the page list is taken by reference and later pages are appended to that same
	 * list, e.g. 10 rows plus a second page of 10 gives 20.
	 */
	public void showList(List<HireBean> list) {
		if(hirelistadp == null){
			hirelistadp = list;  
        }else{
        	hirelistadp.addAll(list);
        }
		hireAdapter.setHirelist(hirelistadp);
		hireAdapter.notifyDataSetChanged();
		rfLv.stopLoadMore();
		rfLv.stopRefresh();
		rfLv.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Clearing hirelistadp makes showList replace the rows instead of appending to the old
		// ones.
		pageno = 1;
		hirelistadp = null;
		getListFromNet(pageno,uid);
	}

	@Override
	public void onLoadMore() {
		// pageno already points at the next page, e.g. with pagecount 3 it reaches 4 after page 3,
		// and pull-to-load is turned off.
		if (pageno <= pagecount) {
			getListFromNet(pageno,uid);
        } else{
        	rfLv.setPullLoadEnable(false);
        }
	}
	
	/**
	 * Marks the adapter busy only while flinging, so it can hold back work during fast scrolls.
	 */
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// 空闲状态
			case SCROLL_STATE_IDLE:
				hireAdapter.setFlagBusy(false);
				break;
			// 滚动状态
			case SCROLL_STATE_TOUCH_SCROLL:
				hireAdapter.setFlagBusy(false);
				break;
			// 触摸后滚动
			case SCROLL_STATE_FLING:
				hireAdapter.setFlagBusy(true);
				break;
			}
			// Redraws the rows so a change in the busy flag shows at once.
			hireAdapter.notifyDataSetChanged();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};


	/**
	 * The weak reference keeps a pending reply from holding the fragment in memory; if it has
	 * already been collected, the reply is dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<HireFragmentTwo> mFragment;

		public MyHandler(HireFragmentTwo fragment) {
			mFragment = new WeakReference<HireFragmentTwo>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			HireFragmentTwo theFragment = mFragment.get();
			if (theFragment != null) {
				theFragment.rfLv.setVisibility(View.VISIBLE);
				theFragment.llayout_load.setVisibility(View.GONE);
				switch (msg.what) {
				case 1:
					String json = msg.obj.toString();
					HireGson helper = new Gson().fromJson(json, HireGson.class);
					int status = helper.status;
					String message = helper.message;
					// These are the outer class's static fields, so the nested static handler can
					// write them directly.
					pagecount = helper.pagecount;
					count = helper.count;
					hirelist = helper.list;
					
					if (status == 0) {
						// A count of 0 shows the error layout instead of the list.
						if (count == 0) {
							theFragment.llayout.setVisibility(View.VISIBLE);
							theFragment.rfLv.setVisibility(View.GONE);
						} else{
							// Fewer than 6 rows calls startGone on the list before the rows are
							// shown.
							if (count < 6) {
								theFragment.rfLv.startGone();
						        theFragment.showList(hirelist);
							} else{
								theFragment.showList(hirelist);
							}
						}
						
					}else if(status == 90){
						CommonUtil.showToast(theFragment.getActivity(), message);
						theFragment.redirectToLogin();
					}else{
						CommonUtil.showToast(theFragment.getActivity(), message);
					}
					// The first page turns pull-load and pull-refresh back on; later pages only
					// stop the indicators.
					if (pageno == 1) {
						theFragment.rfLv.setPullLoadEnable(true);
						theFragment.rfLv.setPullRefreshEnable(true);
					} else{
						theFragment.rfLv.stopLoadMore();
						theFragment.rfLv.stopRefresh();
						theFragment.rfLv.setRefreshTime("刚刚");
					}
					// Runs for every status, so a failed reply still moves on to the next page.
					pageno++;
					break;
				default:
					break;
				}
			}

		}
	}
	
	private String guoqistr;
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), HireWeiXinActivity.class);
		NetworkState ns = new NetworkState();//判断网络连接属性
		// The network is checked before the row is read, so an offline tap only shows a toast.
		Boolean netNext = ns.checkNetwork(getActivity());       		  
		if (netNext) {  
			HireBean hbean = (HireBean) arg0.getItemAtPosition(arg2);
			
			int qiuzuid =hbean.qiuzuid;

			String title = hbean.title;
			String rutime = hbean.checkintime;
			String tuitime = hbean.checkouttime;
			String jiage = hbean.zujin;
			String fkfuyan = hbean.contents;
			String fatime = hbean.addtime;
			boolean guoqi = hbean.overdue;
			// The detail screen receives overdue as the string "yes" or "no", not as a boolean.
			if (guoqi == true) {
				guoqistr = "yes";
			} else{
				guoqistr = "no";
			}
			
			intent.putExtra("qid", String.valueOf(qiuzuid));
			intent.putExtra("title", title);
			intent.putExtra("rutime", rutime);
			intent.putExtra("tuitime", tuitime);
			intent.putExtra("jiage", jiage);
			intent.putExtra("fkfuyan", fkfuyan);
			intent.putExtra("fatime", fatime);
			intent.putExtra("guoqi", guoqistr);
			startActivity(intent);
			
		}else{
			Toast.makeText(getActivity(), "网络未连接，请检查",Toast.LENGTH_SHORT).show();
		    
		}
	}

	/**
	 * Starts the login screen first, then hands the activity to mam.exit and finishes it.
	 */
	private void redirectToLogin() {
		Intent intent = new Intent(getActivity(),LoginActivity.class);
		startActivity(intent);
		mam.exit(getActivity());
		getActivity().finish();
	}

}
