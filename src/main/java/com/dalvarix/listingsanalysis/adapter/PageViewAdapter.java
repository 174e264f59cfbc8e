/*
 * Feeds the page-view list: each row shows a StatisticsBean's full month string and its pv string,
 * in the order of the list passed to setStatistics. Rows are inflated once and their text views
 * are cached in the view tag for reuse. The list is held by reference, and changes appear after
 * notifyDataSetChanged.
 */
package com.dalvarix.listingsanalysis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.listingsanalysis.bean.StatisticsBean;

import java.util.ArrayList;
import java.util.List;

public class PageViewAdapter extends BaseAdapter {
	private Context context = null;
	private List<StatisticsBean> statistics = new ArrayList<StatisticsBean>();
	
	public PageViewAdapter(Context context) {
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
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.analysislist_new_item, null);

			holder.monthText = (TextView) convertView.findViewById(R.id.tv_analysislist_month);
			holder.pvText = (TextView) convertView.findViewById(R.id.tv_analysislist_pv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.monthText.setText(statistics.get(position).month);
		// pv is a String, so this uses the text overload of setText rather than the resource-id
		// overload that an int would select.
		holder.pvText.setText(statistics.get(position).pv);
		
		return convertView;
	}

	private class ViewHolder {
		TextView monthText;
		TextView pvText;
	}
	
}
