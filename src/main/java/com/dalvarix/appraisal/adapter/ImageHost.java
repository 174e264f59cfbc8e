package com.dalvarix.appraisal.adapter;

/**
 * The host of an album image grid, named in the load callback's log lines.
 */
class ImageHost {
	/**
	 * The simple class name, so renaming the class changes the tag.
	 */
	final String tag = ImageHost.class.getSimpleName();
}
