/*
 * Gson model of one bulletin: id, words, image, an isurl flag and url.
 */
package com.dalvarix.main.pojo;

import com.google.gson.annotations.Expose;

public class Bulletin {

	@Expose
	public int id;
	
	@Expose
	public String words;
	
	@Expose
	public String image;
	
	@Expose
	public int isurl;
	
	@Expose
	public String url;
			
}
