package com.dalvarix.main.pojo;

import com.a.a.a.a_2;

public class Bulletin {

	@a_2
	public int id;
	
	@a_2
	public String words;
	
	@a_2
	public String image;
	
	/**
	 * isurl is an int, not a boolean; url sits beside it.
	 */
	@a_2
	public int isurl;
	
	@a_2
	public String url;
			
}
