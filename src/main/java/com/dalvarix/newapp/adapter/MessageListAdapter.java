/*
 * Shows MessageDetailBean notices as single-text rows of the messagelist_new_item layout, turning
 * each message's status code into a reminder prefix before its str text. setMessages supplies the
 * list and removeMessage shrinks it and redraws. getView reuses recycled row views through a
 * one-field holder kept in the view tag.
 */
package com.dalvarix.newapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.main.pojo.MessageDetailBean;

import java.util.ArrayList;
import java.util.List;

//消息列表Adapter
public class MessageListAdapter extends BaseAdapter {	
	//上下文
	private Context context = null;
	//消息列表
	private List<MessageDetailBean> messages = new ArrayList<MessageDetailBean>();
	/*
	 * 构造函数
	 */
	public MessageListAdapter(Context context) {
		this.context = context;
	}
	/*
	 * 设置消息列表
	 */
	public void setMessages(List<MessageDetailBean> messages) {
		// Keeps the caller's list reference, not a copy, so removeMessage removes from that same
		// list. Nothing is redrawn here.
		this.messages = messages;
	}
	/*
	 * 重写BaseAdapter方法 获取条目数
	 */
	@Override
	public int getCount() {
		return messages.size();
	}
	/*
	 * 重写BaseAdapter方法 获取条目项信息
	 */
	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}
	/*
	 * 重写BaseAdapter方法 获取条目项ID
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
	/*
	 * 删除指定条目项
	 */
	public void removeMessage(int index) {
		messages.remove(index);
		notifyDataSetChanged();
	}
	/*
	 * 重写BaseAdapter方法 填充使用数据
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//构造ViewHolder对象
		ViewHolder holder = new ViewHolder();
		//绑定页面
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.messagelist_new_item, null);
			holder.contentView = (TextView)convertView.findViewById(R.id.tv_newmessagelist_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//设置页面数据
		String content = messages.get(position).str;
		// Example: status 5 with str "A12" gives "提醒  房客对订单进行了付款:A12".
		String text="";
		// Only status 4, 5 and 8 get a prefixed text; any other status leaves text empty and the row
		// shows blank.
		if (messages.get(position).status==4)
		{text="提醒  房客取消订单:"+content;}else if (messages.get(position).status==5)
		{text="提醒  房客对订单进行了付款:"+content;}else if(messages.get(position).status==8)
		{text="提醒  订单已过期:"+content;}
		holder.contentView.setText(text);
		return convertView;
	}
	/*
	 * 内部类 ViewHolder对象
	 */
	private class ViewHolder {
		TextView contentView;
	}
}
