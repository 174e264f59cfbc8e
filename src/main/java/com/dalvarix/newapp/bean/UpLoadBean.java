package com.dalvarix.newapp.bean;

import com.a.a.a.a_2;

/**
 * <p>
 * Summary: 上传图片
 * 
 * </p>
 */
public class UpLoadBean {

	@a_2
	public int ret;
	@a_2
	public String name;
	@a_2
	public String oldname;
	@a_2
	public String url;
	@a_2
	public String size;
	@a_2
	public String msg;
}
