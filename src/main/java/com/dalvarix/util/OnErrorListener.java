/*
 * Single no-argument callback for reporting that an operation failed.
 */
package com.dalvarix.util;

public interface OnErrorListener {
	
	public void onError();

}
