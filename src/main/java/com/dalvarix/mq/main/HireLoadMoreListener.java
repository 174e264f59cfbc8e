package com.dalvarix.mq.main;

/**
 * Loads the 20 messages older than the first one shown.
 */
class HireLoadMoreListener implements MyListView.PullLoadListener{
	
	final MQHireWeiXinActivity hireActivity;

	HireLoadMoreListener(MQHireWeiXinActivity hireActivity) {
		this.hireActivity = hireActivity;
	}

	@Override
	public void onLoadMore() {
		//取出第0个
		String pageTime ="0";
		// The oldest loaded message gives the page time; with none loaded yet the newest page is asked for.
		if (hireActivity.chatMessages.size() > 0) {
			pageTime = hireActivity.chatMessages.get(0).getPagetime();
		}
		//加载数据
		String limit="20";
		hireActivity.loadHistoryPage(pageTime,limit);
	}
}
