/*
 * Shows a list of appraisal records as rows with title, order number, user name, start and end
 * dates, a star rating and a replied icon. The record list and both position sets are static, so
 * every adapter instance shares them until reset replaces them. getView records a position's reply
 * flag the first time that position is drawn, and sets the icon from that record, not from the
 * current item. Each row's detail button stores the record id in
 * AppraisalNewActivity.selectedAppraisalId and then opens the detail screen.
 */
package com.dalvarix.appraisal.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvarix.R;
import com.dalvarix.appraisal.view.AppraisalNewActivity;
import com.dalvarix.appraisal.view.AppraisalNewDetailActivity;
import com.dalvarix.more.pojo.Appraisalpojo;
import com.dalvarix.util.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class AppraisalAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * Static, so setAppraisals on any instance changes the list that every instance reads.
	 */
	private static List<Appraisalpojo> appraisals = new ArrayList<Appraisalpojo>();
	private boolean replyVisible = false;
	
	// 判断是否已回复
	private static TreeSet repliedPositions = new TreeSet();
 

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	
	public AppraisalAdapter(Context context) {
		this.context = context;
		// Placeholders cover loading, empty URI and failure; RGB_565 and in-sample scaling reduce
		// decoded bitmap memory.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_loading).showImageForEmptyUri(R.drawable.bg_imageload_null).showImageOnFail(R.drawable.bg_imageload_error).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}
	public void setReplyVisible(boolean isVisible) {
		this.replyVisible = isVisible;
	}

	public void setAppraisals(List<Appraisalpojo> appraisals) {
		// The given reference is kept as is, and null is accepted, in which case getCount reports
		// zero rows.
		this.appraisals = appraisals;
	}

	@Override
	public int getCount() {
		int count = 0;
		// A null list yields 0 rows and shows a toast on every call instead of throwing.
		if (appraisals == null) {
			CommonUtil.showToast(context, "未获取到任何列表内容");
		} else {
			count = appraisals.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return appraisals.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow positions rather than records.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		ViewHolder holder = new ViewHolder();		
		// Throws if position is outside the current list.
		boolean isreping = appraisals.get(position).isreping;

		// 每个位置只在第一次显示时记录是否已回复
		if (!seenPositions.contains(position)) {
			if (isreping) {
				repliedPositions.add(position);
			}
			seenPositions.add(position);
		}

		if (convertView == null) {

			itemView = LayoutInflater.from(context).inflate(R.layout.appraisallist_item, null);

			holder.title = (TextView) itemView.findViewById(R.id.item_appraisllist_title);
			holder.orderId = (TextView) itemView.findViewById(R.id.item_appraisllist_orderid);
			holder.userName = (TextView) itemView.findViewById(R.id.item_appraisllist_username);
			holder.ratingBar = (RatingBar) itemView.findViewById(R.id.rb_appraisllist_ping);
			holder.startTime = (TextView) itemView.findViewById(R.id.tv_appraisllist_stime);
			holder.endTime = (TextView) itemView.findViewById(R.id.tv_appraisllist_etime);
			holder.detailButton = (Button) itemView.findViewById(R.id.btn_appraisllist_xiangxi);
			
            // 如果这一行已回复，就显示该图标
            holder.replyIcon = (ImageView) itemView.findViewById(R.id.img_appraisllist_yihui);
			// The holder rides on the view's tag so a recycled convertView skips the findViewById
			// lookups.
			itemView.setTag(holder);
		} else {
			itemView = convertView;
			holder = (ViewHolder) itemView.getTag();
		}

		holder.title.setText(appraisals.get(position).title);
		holder.startTime.setText(appraisals.get(position).start_date);
		holder.endTime.setText(appraisals.get(position).end_date);
		holder.orderId.setText(String.valueOf(appraisals.get(position).ordernum));
		holder.userName.setText(appraisals.get(position).username);

		// Maps the 1 to 3 score onto the bar: 3 gives 5 stars, 2 gives 3, 1 stays 1, and any other
		// value passes through unchanged, so 0 shows no stars.
		int ping = appraisals.get(position).ping;
		if (ping == 3) {
			ping = 5;
		} else if (ping == 2) {
			ping = 3;
		} else if (ping == 1) {
			ping = 1;
		}
		holder.ratingBar.setRating(ping);

		{
			// Both branches are needed because a recycled row keeps the previous row's icon
			// visibility.
			if (repliedPositions.contains(position)) {
				holder.replyIcon.setVisibility(View.VISIBLE);
			} else {
				holder.replyIcon.setVisibility(View.GONE);
			}
		}
		// Rebinding on every getView replaces the old listener, so a recycled row's button acts on
		// the item now at this position.
		bindReplyClick(itemView, position);
		return itemView;
	}

	/*
     * 为回复按钮绑定点击监听器
     * */
    public void bindReplyClick(View view, final int position) {
    	  
        Button replyButton = (Button) view.findViewById(R.id.btn_appraisllist_xiangxi);
        
        replyButton.setOnClickListener(new ReplyClickListener(position));
 
    }
    
    
	class ReplyClickListener implements View.OnClickListener {

		/**
		 * Captured at bind time and used to index the static list when the button is clicked.
		 */
		private int position;

		ReplyClickListener(int p) {
			position = p;
		}

		@Override
		public void onClick(View view) {
			// 点击详情按钮时
			 
			if (view.getId() == R.id.btn_appraisllist_xiangxi) {
				
                Log.d("TAG", "点击回复的详情 订单："+appraisals.get(this.position).ordernum);
                Intent i = new Intent();
   				i.setClass(context, AppraisalNewDetailActivity.class);
   
   				// The id is passed through this static field, not an Intent extra, and is set
   				// before startActivity so it is already in place when the detail screen starts.
   				AppraisalNewActivity.selectedAppraisalId = String.valueOf(appraisals.get(this.position).id);
   				context.startActivity(i);
            }
             
		}
	}

	private class ViewHolder {
		TextView title;
		TextView orderId;
		TextView userName;
		RatingBar ratingBar;
		TextView startTime;
		TextView endTime;
		Button detailButton;
		ImageView replyIcon;
	}
    // 已经显示过的位置
    private static TreeSet seenPositions = new TreeSet();
	public static void reset()
	{
		// Fresh empty sets and list replace the shared ones, so reply flags are recorded again as
		// rows are next drawn.
		repliedPositions = null;
		seenPositions = null;
		repliedPositions = new TreeSet();
		seenPositions = new TreeSet();
		appraisals = null;
		appraisals = new ArrayList<Appraisalpojo>();
	}
}
