/*
 * Loads the ledger one page at a time with Volley, posting uid and zend from the "config"
 * preferences plus the page number, and shows the entries in a pull-to-refresh list. page always
 * holds the next page to request: refresh resets it to 1, each successful reply advances it, and
 * load-more asks for it again. The first page replaces the entries and later pages append. Pull-up
 * loading turns off once page passes pageCount.
 */
package com.dalvarix.dingjin.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.dalvarix.R;
import com.dalvarix.dingjin.adapter.MoneyMingxiAdapter;
import com.dalvarix.dingjin.pojo.MoneyMXGson;
import com.dalvarix.dingjin.pojo.MoneyMingxi;
import com.dalvarix.newapp.GsonRequest;
import com.dalvarix.util.CommonUtil;
import com.dalvarix.util.Refresh.RefreshListView;
import com.dalvarix.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 租币明细：the zubi ledger (op=accountdetail), page by page.
 */
public class MoneyDetailFragment extends Fragment implements RefreshListView.RefreshListViewListener {

	private View view;
	private RefreshListView listView;
	private MoneyMingxiAdapter adapter;
	private final List<MoneyMingxi> items = new ArrayList<MoneyMingxi>();
	/**
	 * Next page to request, counted from 1.
	 */
	private int page = 1;
	/**
	 * Page total from the most recent successful reply.
	 */
	private int pageCount;
	private RequestQueue requestQueue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_money_list, container, false);
		listView = (RefreshListView) view.findViewById(R.id.lv_money_fragment);
		adapter = new MoneyMingxiAdapter(getActivity());
		adapter.setItems(items);
		listView.setAdapter(adapter);
		listView.setOnRefreshListViewListener(this);
		listView.setPullLoadEnable(true);
		// The first request is page 1; the loading view stays visible until a response arrives.
		loadPage();
		return view;
	}

	private void loadPage() {
		SharePreferenceUtil sp = new SharePreferenceUtil(getActivity(), "config");
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", sp.getUid());
		params.put("zend", sp.getZend());
		params.put("page", String.valueOf(page));
		// The queue is created on first use, reused for later pages and stopped in onDestroy.
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
		requestQueue.add(new GsonRequest<MoneyMXGson>(
				"https://appapi.rental-host.example/server/app_user/api.do?op=accountdetail", MoneyMXGson.class,
				new Response.Listener<MoneyMXGson>() {
					public void onResponse(MoneyMXGson response) {
						view.findViewById(R.id.ll_money_fragment_load).setVisibility(View.GONE);
						// A non-zero status leaves page unchanged, so the next pull asks for the
						// same page again.
						if (response.status != 0) {
							CommonUtil.showToast(getActivity(), response.message);
							return;
						}
						pageCount = response.pagecount;
						// The comparison uses the page just loaded, then page advances. Example:
						// with 3 pages, after page 1 page becomes 2 and loading stays on; after
						// page 3 page is 4, and 4 <= 3 turns it off.
						if (page++ == 1) {
							items.clear();
						}
						items.addAll(response.list);
						adapter.notifyDataSetChanged();
						listView.stopRefresh();
						listView.stopLoadMore();
						listView.setPullLoadEnable(page <= pageCount);
						// The empty view shows only when no entries have loaded at all.
						view.findViewById(R.id.ll_money_fragment_null).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
					}
				}, new Response.ErrorListener() {
					// page doesn't advance here, and the loading view isn't hidden.
					public void onErrorResponse(VolleyError error) {
						listView.stopRefresh();
						listView.stopLoadMore();
						CommonUtil.showToast(getActivity(), "服务器走丢了，请稍候再试！");
					}
				}, params));
	}

	@Override
	public void onRefresh() {
		// Going back to 1 makes the next successful reply clear the old entries.
		page = 1;
		loadPage();
	}

	@Override
	public void onLoadMore() {
		loadPage();
	}

	@Override
	public void onDestroy() {
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}
}
