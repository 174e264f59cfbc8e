/*
 * Binds each Gainpojo to a gain_item row: title, order number, guest name, the stay written as
 * "start ~ end", and the total. setData replaces the list without notifying, so the caller calls
 * notifyDataSetChanged, and a null list shows no rows.
 */
package com.dalvarix.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.more.pojo.Gainpojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the older income list: order number, room, guest, stay and total.
 */
public class GainAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Starts empty rather than null, so getCount is 0 before the first setData.
	 */
	private List<Gainpojo> gains = new ArrayList<Gainpojo>();

	public GainAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<Gainpojo> gains) {
		this.gains = gains;
	}

	@Override
	public int getCount() {
		return gains == null ? 0 : gains.size();
	}

	@Override
	public Object getItem(int position) {
		return gains.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No view holder here: every bind, fresh or recycled, looks up all five TextViews
			// again.
			convertView = LayoutInflater.from(context).inflate(R.layout.gain_item, parent, false);
		}
		Gainpojo gain = gains.get(position);
		((TextView) convertView.findViewById(R.id.tv_gain_title)).setText(gain.title);
		((TextView) convertView.findViewById(R.id.tv_gain_ordernum)).setText(gain.ordernum);
		((TextView) convertView.findViewById(R.id.tv_gain_username)).setText(gain.username);
		((TextView) convertView.findViewById(R.id.tv_gain_dates)).setText(gain.start_date + " ~ " + gain.end_date);
		((TextView) convertView.findViewById(R.id.tv_gain_total)).setText(String.valueOf(gain.total_price));
		return convertView;
	}
}
