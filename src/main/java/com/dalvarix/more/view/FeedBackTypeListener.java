package com.dalvarix.more.view;

import android.widget.RadioGroup;

/**
 * Keeps the feedback type in step with the chosen option: 101 for the first, 102 for the second.
 */
class FeedBackTypeListener implements RadioGroup.OnCheckedChangeListener {

	FeedBackTypeListener(FeedBackActivity activity) {
		super();
		this.activity = activity;
	}

	final FeedBackActivity activity;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id, including -1 when the group's check is cleared, gives 101.
		activity.feedbackType = checkedId == activity.optionTwo.getId() ? 102 : 101;
	}

}
