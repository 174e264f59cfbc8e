/*
 * Loads appraisals one page at a time through AppraiseTask and shows them in a pull-to-refresh
 * list. onCreateView resets paging and asks for page 1. Each reply reaches AppraisalHandler, which
 * parses the JSON into AppraisalList and stores the totals in static fields; on success it passes
 * the records to showAppraisals, which appends them. The handler advances the static currentPage
 * after every reply, so onLoadMore asks for whatever page is next and onRefresh starts over at
 * page 1. Tapping a row opens AppraisalActivity with the row's fields as string extras.
 */
package com.dalvarix.more.view;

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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvarix.R;
import com.dalvarix.login.view.LoginActivity;
import com.dalvarix.appraisal.adapter.AppraisalAdapter;
import com.dalvarix.more.task.AppraiseTask;
import com.dalvarix.more.pojo.AppraisalList;
import com.dalvarix.more.pojo.Appraisalpojo;
import com.dalvarix.util.ConfigPrefs;
import com.dalvarix.util.NetworkUtil;
import com.dalvarix.util.Refresh.RefreshListView;
import com.dalvarix.util.SessionManager;
import com.dalvarix.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists appraisals page by page, requesting with defaultStatus ("0" all; the pending and done tabs
 * set "1" and "2"), with pull-to-refresh and
 * load-more. Tapping a row opens AppraisalActivity.
 */
public class AppraisalAllFragment extends Fragment implements AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener {
	
	/**
	 * These are static, so every instance of this fragment shares them and the static handler
	 * writes them directly. onCreateView resets currentPage and totalPages but not totalCount or
	 * serverAppraisals.
	 */
	private static int totalPages;
	private static int totalCount;
	private static List<Appraisalpojo> serverAppraisals = new ArrayList<Appraisalpojo>();
	
	private static int currentPage;
	private RefreshListView listView;
	/**
	 * Holds every page loaded since the last refresh. When it is null, the next reply's list
	 * becomes this list instead of being appended.
	 */
	private List<Appraisalpojo> loadedAppraisals;
	private LinearLayout emptyView;
	
	public String keyword = null;
	public String userId = null;
	public String token = null;
	AppraisalAdapter adapter;
	String defaultStatus = "0";
	private LinearLayout loadingView;	///加载前显示加载中页面， 加载后显示正常listview
	private TextView countView;		//记录数
	
	private AppraisalHandler handler;
	
	private SessionManager userSession = SessionManager.getInstance();
	
	AbsListView.OnScrollListener scrollListener = new AppraisalScrollListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_appraisal_all, null);
		// Each view creation restarts paging at page 1 with no totals, overriding values an
		// earlier instance left in the static fields.
		currentPage = 1;
	    loadedAppraisals = null;
	    totalPages = 0;
	    loadConfig();
	    
	    countView = (TextView)view.findViewById(R.id.tv_appraisallist_count);

		listView = (RefreshListView)view.findViewById(R.id.ARSLIST_listview);
		emptyView = (LinearLayout)view.findViewById(R.id.llayout_appraisallist);
		handler = new AppraisalHandler(this);
		adapter = new AppraisalAdapter(getActivity());
		loadingView = (LinearLayout)view.findViewById(R.id.llayout_PJALL_load);
		loadingView.setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);
		listView.setOnRefreshListViewListener(this);
		listView.setOnItemClickListener(this); 
		listView.setPullLoadEnable(true);
		listView.startRefreshing();
		requestAppraisals(currentPage, userId);
		return view;
	}
	
	private void loadConfig() {
		ConfigPrefs configPrefs = new ConfigPrefs(getActivity(), "config");
		userId = configPrefs.getUserId();
		token = configPrefs.getToken();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), AppraisalActivity.class);
		NetworkUtil networkUtil = new NetworkUtil();
		// The network check only gates opening the detail screen; nothing is requested from here.
		if (networkUtil.isConnected(getActivity())) {
			Appraisalpojo appraisal = (Appraisalpojo) parent.getItemAtPosition(position);
			//具体信息：标题、id（为评论）
			//评论：设施、吻合、健康、服务、礼貌、用户评论，每个元素一个数字。吻合应当改为“图片”
			//用户：用户名
			String title = appraisal.title;
			String appraisalId = String.valueOf(appraisal.id);
			//前四项为评分，需要分别建立。建立后str.parseInt
			String sheshiScore = String.valueOf(appraisal.sheshi);
			String tupianScore = String.valueOf(appraisal.tupian);
			String weishengScore = String.valueOf(appraisal.weisheng);
			String fuwuScore = String.valueOf(appraisal.fuwu);
			//gain from server
			String hisComment = appraisal.pingyu;
			String hisReply = appraisal.repingyu;
			String hisUsername = appraisal.username;
			
			intent.putExtra("title", title);
			intent.putExtra("id", appraisalId);
			intent.putExtra("sheshi", sheshiScore);
			intent.putExtra("tupian", tupianScore);
			intent.putExtra("weisheng", weishengScore);
			intent.putExtra("fuwu", fuwuScore);
			intent.putExtra("pingyu", hisComment);
			intent.putExtra("repingyu", hisReply);
			intent.putExtra("username", hisUsername);
			
			startActivity(intent);
		} else {
			Toast.makeText(getActivity(), "网络未连接，请检查", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The userId parameter is the one sent; token and the defaultStatus filter come from fields.
	 */
	private void requestAppraisals(int page, String userId) {
		new AppraiseTask(handler.obtainMessage(1),
				userId,
				token,
				String.valueOf(page),
				defaultStatus)
				.execute();
	}
	
	public void showAppraisals(List<Appraisalpojo> pages) {
		// After a refresh the server's list object is kept as it is, and later pages are added to
		// that same list, which the adapter also shows. Example: two pages of 5 records give 10
		// rows.
		if (loadedAppraisals == null) {
			loadedAppraisals = pages;
		} else {
			loadedAppraisals.addAll(pages);
		}
		adapter.setAppraisals(loadedAppraisals);
		adapter.notifyDataSetChanged();
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}
	
	@Override
	public void onRefresh() {
		currentPage = 1;
		loadedAppraisals = null;
		requestAppraisals(currentPage, userId);	
	}

	@Override
	public void onLoadMore() {
		// currentPage already points past the last page received. Example: with pagecount 3,
		// replies move it to 2, 3 and 4, so the fourth pull finds 4 > 3 and turns load-more off
		// instead of sending a request.
		if(currentPage <= totalPages){
			requestAppraisals(currentPage, userId);	
	    } else {
	    	//是否需要加载更多标签，然后重新调用其tag等？
	    	listView.setPullLoadEnable(false);
	    }
	}
	
	public void showCount(String countText) {
		countView.setText(countText);
	}
	
	/**
	 * Static and holding a weak reference, so a pending reply does not keep a destroyed fragment
	 * alive. A reply that arrives after the fragment is detached or collected is dropped.
	 */
	static class AppraisalHandler extends Handler {
		WeakReference<AppraisalAllFragment> fragmentRef;
		
		public AppraisalHandler(AppraisalAllFragment fragment) {
			fragmentRef = new WeakReference<AppraisalAllFragment>(fragment);
		}
		
		@Override
		public void handleMessage(Message msg) {
			AppraisalAllFragment fragment = fragmentRef.get();
			if(fragment != null && fragment.getActivity() != null) {
				// The list is shown and the loading view hidden before the status is checked, so a
				// failed reply also ends the loading state.
				fragment.listView.setVisibility(View.VISIBLE);
				fragment.loadingView.setVisibility(View.GONE);
				switch (msg.what) {
				case 1:
					String json = msg.obj.toString();
					AppraisalList serverResponse = new Gson().fromJson(json, AppraisalList.class);
					
					int status = serverResponse.status;
					String message = serverResponse.message;
					//分页总页数
					totalPages = serverResponse.pagecount;
					//总数
					totalCount = serverResponse.count;
					serverAppraisals = serverResponse.list;
					//一共多少条记录
					String countText = String.valueOf(totalCount);
						
					// Status 0 is success, 90 sends the user to login, and any other status only
					// shows the server message.
					if (status == 0) {
						if(totalCount == 0) {
							//没有记录，显示空页面(服务器未返回名目)
							fragment.emptyView.setVisibility(View.VISIBLE);
							fragment.listView.setVisibility(View.GONE);
						} else {
							// With fewer than six records in total the footer is hidden; the
							// records are shown either way.
							if(totalCount < 6) {
								fragment.listView.hideFooter();
								fragment.showAppraisals(serverAppraisals);
							} else {
								fragment.showAppraisals(serverAppraisals);
							}
						}
						fragment.showCount(countText); //设置总记录数
					} else if(status == 90){
						//如果遇到90，重新登录
						ToastUtil.show(fragment.getActivity(), message);
						//直接踢到登录界面
						fragment.logout();
					} else {
						ToastUtil.show(fragment.getActivity(), message);
					}
					// The check sees the page just answered, because the increment comes after it.
					// For later pages the refresh and load-more indicators are stopped here as
					// well as in showAppraisals.
					if (currentPage == 1) {
						fragment.listView.setPullLoadEnable(true);
						fragment.listView.setPullRefreshEnable(true);
					} else {
						fragment.listView.stopRefresh();
						fragment.listView.stopLoadMore();
						fragment.listView.setRefreshTime("刚刚");
					}
					// The page advances after every reply, whatever its status, and onLoadMore
					// compares this value against totalPages.
					currentPage = currentPage + 1;
					break;
				}
			}
		}
	}
	
	/**
	 * Used only for status 90. The login screen is started from the host activity before the
	 * session's finishAll and the host's own finish run.
	 */
	private void logout() {
		startActivity(new Intent(getActivity(), LoginActivity.class));
		userSession.finishAll(getActivity());
		getActivity().finish();
	}
}
