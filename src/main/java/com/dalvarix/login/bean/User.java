package com.dalvarix.login.bean;

import com.a.a.a.a_2;

public class User {	
	@a_2	
	public int uid;
	@a_2
	public String username;
	@a_2
	public String urnd;
	@a_2
	public String uzend;
	@a_2
	public String utype;
	@a_2
	public String zend;
	@a_2
	public String mobile;
	@a_2
	public int daiquerennum;
	@a_2
	public String headpic; 
	/**
	 * Defaults stand when the response omits these fields: any status other than 0 is treated as a
	 * failed login and message is shown.
	 */
	@a_2
	public int status = 999;
	@a_2
	public String message = "网络异常";
}
