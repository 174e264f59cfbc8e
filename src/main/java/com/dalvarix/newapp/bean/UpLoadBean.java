/*
 * Gson-mapped upload reply with an int ret, strings name, oldname, url and size, and a msg string.
 */
package com.dalvarix.newapp.bean;

import com.google.gson.annotations.Expose;

/**
 * <p>
 * Summary: 上传图片
 * 
 * </p>
 */
public class UpLoadBean {

	@Expose
	public int ret;
	@Expose
	public String name;
	@Expose
	public String oldname;
	@Expose
	public String url;
	@Expose
	public String size;
	@Expose
	public String msg;
}
