package com.dalvarix.common;

/**
 * Status reply of a server call; "0" is success.
 */
public class BaseInfo {
	/**
	 * A string, so it compares with "0" by equals, not as a number.
	 */
	public String status;
	public String message;
}
