/*
 * List adapter for deposit detail entries. setItems replaces the backing list, and getView binds
 * each MoneyMingxi's date, description and amount strings exactly as received, with no formatting.
 * Row views are looked up once at inflation and reused through a ViewHolder stored as the view's
 * tag.
 */
package com.dalvarix.dingjin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.dingjin.pojo.MoneyMingxi;
import com.dalvarix.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订金管理-明细 适配器
 * 
 *
 */
public class MoneyMingxiAdapter extends BaseAdapter {

	private Context context = null;
	private List<MoneyMingxi> items = new ArrayList<MoneyMingxi>();

	public MoneyMingxiAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<MoneyMingxi> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		int count = 0;
		// A null list from setItems gives zero rows plus a toast on every count query.
		if (items == null) {
			CommonUtil.showToast(context, "未获取到列表内容");
		} else {
			count = items.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// A new row is inflated without a parent and its three text views cached; a recycled row
		// takes its holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.moneymingxi_item, null);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_moneymx_time);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.tv_moneymx_miaoshu);
			holder.amountView = (TextView) convertView
					.findViewById(R.id.tv_moneymx_zubi);
			convertView.setTag(holder);
		} else {
			// 获取布局
			holder = (ViewHolder) convertView.getTag();
		}
		//设置 时间
		holder.timeView.setText(items.get(position).adddate);
		//获取每一个对象的描述
		holder.descriptionView.setText(items.get(position).description);
		// 获取对象的订金
		holder.amountView.setText(items.get(position).amount);
		return convertView;
	}

	private class ViewHolder {
		TextView timeView;
		//描述
		TextView descriptionView;
		//订金
		TextView amountView;
	}
}
