/*
 * List adapter for withdrawal records. setItems swaps in the list, and getView fills one row per
 * MoneyJilu. Each row shows the date reformatted by formatDate, the amount as sent, and labels
 * chosen from the type and status codes. Row views are cached in a ViewHolder kept as the row's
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
import com.dalvarix.dingjin.pojo.MoneyJilu;
import com.dalvarix.util.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订金管理-提现记录 适配器
 *
 */
public class MoneyJiluAdapter extends BaseAdapter {

	private Context context = null;
	private List<MoneyJilu> items = new ArrayList<MoneyJilu>();
	private String statusText;

	public MoneyJiluAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<MoneyJilu> items) {
		this.items = items;
	}
	@Override
	public int getCount() {
		int count = 0;
		// A null list reports zero rows and shows a toast each time the ListView asks for the
		// count.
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
		// convertView is null only for a new row; a recycled row already carries its ViewHolder as
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.moneyjilu_item, null);		
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_moneyjl_time);
			holder.amountView = (TextView) convertView.findViewById(R.id.tv_moneyjl_jine);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_moneyjl_zhuangtai);
			holder.resultView = (TextView) convertView.findViewById(R.id.tv_moneyjl_jieguo);
			convertView.setTag(holder);
		} else {
			// 获取布局
			holder = (ViewHolder) convertView.getTag();
		}
		// 格式化
		String time = formatDate(items.get(position).adddate);
		
		holder.timeView.setText(time);
		// 判断提现状态
		int status = items.get(position).status;
		// Status codes 0 to 3 map to unprocessed, withdrawn, returned and processing.
		if(status == 0){
			statusText = "未处理";
		}else if(status == 1){
			statusText = " 已提现";
		}else if(status == 2){
			statusText = "已退回";
		}else if(status == 3){
			statusText = " 处理中";
		}
		
		// 判断交易类型
		int jyType = items.get(position).type;
		String type = "";
		// Type 0 is a manual withdrawal; every other value, not just 1, is shown as an automatic
		// transfer.
		if(jyType == 0){
			type = "手动提现";
		}else{
			type = "自动转账";
		}
		// 设置每一个对象的提现金额
		holder.amountView.setText(items.get(position).accounts);
		holder.typeView.setText(type);
		holder.resultView.setText(statusText);
		return convertView;
	}
	/**
	 * 对获取的时间进行格式化
	 */
	private String formatDate(String time) {
		//声明date
		Date date = null;
		// The time of day parsed here is dropped by the yyyy.MM.dd pattern below, and dashes
		// become dots.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// A missing date leaves date null.
			date = time == null ? null : sdf.parse(time);
		} catch (ParseException e) {
			// On a parse failure date stays null too.
			e.printStackTrace();
		}
		SimpleDateFormat s = new SimpleDateFormat("yyyy.MM.dd");
		// A date that could not be read is shown as it came.
		return date == null ? time : s.format(date);
	}

	/**
	 * Caches one row's four text views so findViewById runs only when the row is first inflated.
	 */
	private class ViewHolder {
		TextView timeView;
		// 交易类型
		TextView typeView;
		// 金额
		TextView amountView;
		// 状态
		TextView resultView;
	}
}
