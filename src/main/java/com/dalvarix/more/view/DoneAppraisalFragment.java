package com.dalvarix.more.view;

/**
 * The reviews both sides have written (type "2").
 */
public class DoneAppraisalFragment extends AppraisalAllFragment {

	public DoneAppraisalFragment() {
		// Set in the constructor, so the value is in place before any lifecycle callback.
		defaultStatus = "2";
	}
}
