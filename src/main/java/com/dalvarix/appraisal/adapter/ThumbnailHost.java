package com.dalvarix.appraisal.adapter;

/**
 * The host of an album folder list, named in the thumbnail callback's log lines.
 */
class ThumbnailHost {
	/**
	 * The simple class name, so renaming the class changes the tag.
	 */
	final String tag = ThumbnailHost.class.getSimpleName();
}
