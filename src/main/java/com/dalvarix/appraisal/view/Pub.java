package com.dalvarix.appraisal.view;

/**
 * Status codes of the review replies (boxed, compared with equals) and the "new message" flags a
 * reply clears.
 */
public final class Pub {

	/**
	 * Called as STATUS_0.equals(x), a null status gives false instead of an unboxing exception.
	 */
	public static final Integer STATUS_0 = 0;
	/** 暂未登录 */
	public static final Integer STATUS_1 = 1;
	/** zend和uid过期或者非法 */
	public static final Integer STATUS_2 = 2;
	/** 网络异常 */
	public static final Integer STATUS_6 = 6;

	private static boolean newHouseguestMessages;
	private static boolean newServiceMessages;
	private static boolean newSystemMessages;

	private Pub() {
	}

	public static void setNewHouseguestMessages(boolean b) {
		newHouseguestMessages = b;
	}

	public static void setNewServiceMessages(boolean b) {
		newServiceMessages = b;
	}

	public static void setNewSystemMessages(boolean b) {
		newSystemMessages = b;
	}
}
