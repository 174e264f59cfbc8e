/*
 * Feeds the horizontal month strip: each row shows the last two characters of a StatisticsBean
 * month and is highlighted when its position equals the activity's static selectedPosition.
 * setStatistics keeps the caller's list by reference rather than copying it, so the caller's
 * changes show after notifyDataSetChanged, and removeItem changes the caller's list too.
 */
package com.dalvarix.listingsanalysis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.listingsanalysis.bean.StatisticsBean;
import com.dalvarix.listingsanalysis.view.ListingsAnalysisActivity;

import java.util.ArrayList;
import java.util.List;

public class MonthAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * Empty until setStatistics is called, so an unset adapter reports a count of 0.
	 */
	private List<StatisticsBean> statistics = new ArrayList<StatisticsBean>();
	
	public MonthAdapter(Context context) {
		this.context = context;
	}

	public void setStatistics(List<StatisticsBean> statistics) {
		this.statistics = statistics;
	}

	@Override
	public int getCount() {
		return statistics.size();
	}

	@Override
	public Object getItem(int position) {
		return statistics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void removeItem(int position) {
		statistics.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated once and its views are cached in the tag; a recycled convertView
		// reuses that cached holder.
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.analysishlistview_item, null);

			holder.monthText = (TextView) convertView.findViewById(R.id.tv_analysishlistview_item_month);
			holder.showText = (TextView) convertView.findViewById(R.id.tv_analysishlistview_item_show);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_analysishlistview_item_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The normal colours are set first because a recycled row may still carry the highlight of
		// the position it showed before.
		holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.muui_bai));
		holder.monthText.setTextColor(context.getResources().getColor(R.color.muui_title));
		holder.showText.setTextColor(context.getResources().getColor(R.color.muui_title));
		if (position == ListingsAnalysisActivity.selectedPosition) {
			holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.muui_juhuang));
			holder.monthText.setTextColor(context.getResources().getColor(R.color.muui_bai));
			holder.showText.setTextColor(context.getResources().getColor(R.color.muui_bai));
		}

		String month = statistics.get(position).month;
		// The month string needs at least two characters; "2014-11" gives "11".
		String monthDisplay = month.substring(month.length() - 2, month.length());
		holder.monthText.setText(monthDisplay);
		
		return convertView;
	}

	private class ViewHolder {
		TextView monthText;
		TextView showText;
		LinearLayout itemLayout;
	}
	
}
