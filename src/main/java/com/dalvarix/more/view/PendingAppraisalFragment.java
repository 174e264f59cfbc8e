package com.dalvarix.more.view;

/**
 * The reviews not yet replied to (type "1").
 */
public class PendingAppraisalFragment extends AppraisalAllFragment {

	public PendingAppraisalFragment() {
		// Set in the constructor, so the value is in place before any lifecycle callback.
		defaultStatus = "1";
	}
}
