/*
 * Screen listing the user's rooms with paging, pull-to-refresh and a settings panel whose buttons
 * change every room's status at once. loadList requests the page held in page; ListSuccessListener
 * appends the result via showList and advances page, and onLoadMore keeps asking until page passes
 * maxPage. Bulk changes go through updateAllStatus, whose listeners read operationType, close the
 * progress dialog and reload from page 1. Single-room changes from the adapter also end in reload.
 */
package com.dalvarix.specialtonight.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalvarix.R;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.specialtonight.adapter.SpecialTonightAdapter;
import com.dalvarix.specialtonight.pojo.OpenBean;
import com.dalvarix.specialtonight.pojo.STBean;
import com.dalvarix.specialtonight.pojo.STListBean;
import com.dalvarix.util.BaseActivity;
import com.dalvarix.util.CustomProgressDialog;
import com.dalvarix.util.MyActivityManager;
import com.dalvarix.util.Refresh.RefreshListView;
import com.dalvarix.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialTonightActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,RefreshListView.RefreshListViewListener {

    private TextView titleView;
    private Button  backButton;
    private Button  offButton;
    private Button  allButton;
    private Button  quitButton;
    Button  settingButton;
    RefreshListView  listView;
    LinearLayout settingLayout;
    LinearLayout nullLayout;
    LinearLayout loadLayout;
    /**
     * Next page to request, starting at 1; ListSuccessListener increments it after each non-empty
     * page.
     */
    int page;
    /**
     * pagecount from the last non-empty reply; it is 0 until the first one arrives.
     */
    int maxPage;
    /**
     * Status sent by updateAllStatus: 1 from the confirm dialog's OK and 2 from the off button.
     * The bulk reply listener reads it to choose its toast.
     */
    int operationType;
    SpecialTonightAdapter adapter;
    private RequestQueue requestQueue;
    private String uid = null;
    private String zend = null;
    Dialog confirmDialog;
    /**
     * Shared with the adapter through showList. onRefresh sets it to null, so the next showList
     * adopts the reply's list instead of appending.
     */
    List<STBean> items = new ArrayList<STBean>();
    MyActivityManager activityManager = MyActivityManager.getInstance();
    /**
     * Whether the settings panel is open; the setting button toggles it, and the quit button and
     * every bulk reply reset it.
     */
    Boolean settingOpen = false;
    private CustomProgressDialog progressDialog = null;
    
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_st_list);
		activityManager.addActivity(this);
		this.page = 1;
		this.maxPage = 0;
		this.loadPreferences();
		requestQueue = Volley.newRequestQueue(this);
		this.initViews();
		this.loadList();
	}
	
	private void initViews(){
	    this.titleView = (TextView)findViewById(R.id.tv_title);
        this.titleView.setText("\u7279\u4ef7\u4fc3\u9500");
	    backButton = (Button)findViewById(R.id.btn_stlist_back);
	    backButton.setOnClickListener(this);
	    settingButton = (Button)findViewById(R.id.btn_stlist_setting);
	    settingButton.setOnClickListener(this);
	    allButton = (Button)findViewById(R.id.btn_stlist_all);
	    allButton.setOnClickListener(this);
	    offButton = (Button)findViewById(R.id.btn_stlist_off);
	    offButton.setOnClickListener(this);
	    quitButton = (Button)findViewById(R.id.btn_stlist_quit);
        quitButton.setOnClickListener(this);
	    nullLayout = (LinearLayout)findViewById(R.id.ll_stlist_null);
	    settingLayout = (LinearLayout)findViewById(R.id.ll_stlist_setting);
	    settingLayout.setVisibility(View.GONE);
	    loadLayout = (LinearLayout)findViewById(R.id.ll_stlist_load);
	    listView = (RefreshListView)findViewById(R.id.rlv_stlist);
	    adapter = new SpecialTonightAdapter(this);
	    listView.setAdapter(adapter);
	    listView.setOnRefreshListViewListener(this);
	    listView.setOnItemClickListener(this);
	    listView.setPullLoadEnable(true);
	    listView.startLoadMoreDisplay();
	}
	
	@Override
	public void onClick(View v) {
	    if(v.getId() == R.id.btn_stlist_back){
	        this.onBackPressed();
	    }else if(v.getId() == R.id.btn_stlist_setting){
	        if(!settingOpen){
	            settingOpen = true;
	            settingButton.setText("\u53d6\u6d88");
	            settingLayout.setVisibility(View.VISIBLE);
	        }else{
	            settingOpen = false;
	            settingButton.setText("\u8bbe\u7f6e");
	            settingLayout.setVisibility(View.GONE);
	        }
	    }else if(v.getId() == R.id.btn_stlist_all){
	        this.showConfirmDialog();
	    }else if(v.getId() == R.id.btn_stlist_off){
	        // The off button sends status 2 at once, with no confirmation dialog.
	        operationType = 2;
            updateAllStatus();
	    }else if(v.getId() == R.id.btn_stlist_quit){
	        settingButton.setText("\u8bbe\u7f6e");
            settingLayout.setVisibility(View.GONE);
            settingOpen = false;
	    }
	}
	
	private void loadPreferences() {
		SharePreferenceUtil preferences = new SharePreferenceUtil(this, "config");
		this.zend = preferences.getZend();
		this.uid = preferences.getUid();
	}
	
	/**
	 * Always asks for status 1 and jinye 1 plus the current page. Only the success listener
	 * advances page, so a second call before a reply requests the same page again.
	 */
	public void loadList(){
	    final String nowPageString = String.valueOf(page);
	    Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("zend", zend);
        params.put("status", "1");
        params.put("jinye", "1");
        params.put("page", nowPageString);
        GsonRequest<STListBean> request = new GsonRequest<STListBean>("https://appapi.lodging.example/server/app_user/apiv2.do?op=myrooms_minv2", 
        		STListBean.class,
        		new ListSuccessListener(this),
        		new ListLogErrorListener(this),params);
        requestQueue.add(request);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue created in onCreate, so no further requests from this screen are
		// dispatched.
		requestQueue.stop();
	}
	
	@Override
	public void onRefresh() {
	    page = 1;
	    items = null;
	    this.loadList();
	}

	@Override
	public void onLoadMore() {
	    
	    // Example: with maxPage 3, page 3 is still requested, while page 4 disables load-more
	    // instead of requesting.
	    if (page<=maxPage) {
	        listView.startLoadMoreDisplay();
	        this.loadList();
	    } else {
	        listView.setPullLoadEnable(false);
	    }
	}
	
	/**
	 * Appends to the current list, or adopts the given list when a refresh left it null. The
	 * adapter is pointed at the result each time because adopting swaps the list object.
	 */
	public void showList(final List<STBean> items) {
		if (this.items == null) {
			this.items = items;
		} else {
			this.items.addAll(items);
		}
		adapter.setItems(this.items);
		adapter.notifyDataSetChanged();
		listView.stopLoadMore();
		listView.stopRefresh();
		listView.setRefreshTime("\u521a\u521a");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	/**
	 * operationType must be set first, since it is sent as status. The progress dialog stays up
	 * until AllOpenSuccessListener or AllOpenErrorListener closes it.
	 */
	public void updateAllStatus(){
        this.showProgress();
        String url = "https://appapi.lodging.example/server/app_user/apiv2.do?op=tonightallv2";
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("zend", this.zend);
        params.put("status", operationType+"");
        GsonRequest<OpenBean> request = new GsonRequest<OpenBean>(url, 
                OpenBean.class,
                new AllOpenSuccessListener(this),
                new AllOpenErrorListener(this),params);
        this.requestQueue.add(request);
    }
	
	/**
	 * Called by the adapter's success listener after a single-room change. It clears the rows in
	 * place, so the adapter, which holds the same list once showList has run, shows nothing until
	 * page 1 arrives.
	 */
	public void reload(){
        page = 1;
        // items is null after a refresh whose response brought no list
        if (items != null) {
            items.removeAll(items);
        }
        adapter.notifyDataSetChanged();
        this.loadList();
    }
	
	/**
	 * Keeps the layout's text as inflated. Content is set after show so that it replaces the
	 * AlertDialog's own content.
	 */
	public void showConfirmDialog(){
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.dialog_jytj, null);
        confirmDialog = new AlertDialog.Builder(this).create();
        confirmDialog.show();
        confirmDialog.getWindow().setContentView(layout);
        TextView okBtn = (TextView)layout.findViewById(R.id.tv_jytj_ok);
        okBtn.setOnClickListener(new AllOkListener(this));
        TextView cancelBtn = (TextView)layout.findViewById(R.id.tv_jytj_cancel);
        cancelBtn.setOnClickListener(new AllCancelListener(this));
    }
	
	/**
	 * Created lazily and dropped by dismissProgress, so each bulk request gets a new dialog.
	 */
	private void showProgress(){
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage("\u8bf7\u7a0d\u5019...");
        }
        progressDialog.show();
    }
    
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
