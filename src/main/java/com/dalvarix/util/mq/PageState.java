/*
 * Holds one mutable static integer shared across the whole process, starting at 0.
 */
package com.dalvarix.util.mq;

public class PageState {
	public static int state;
}
