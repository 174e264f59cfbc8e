package com.dalvarix.main.pojo;

import com.a.a.a.a_2;

import java.util.List;

/**
 * Reply wrapper: errorCode and message, with the bulletins in info.
 */
public class BitmapList {

	@a_2
	public int errorCode;
	
	@a_2
	public String message;
	
	@a_2
	public List<Bulletin> info;
	
}
