package com.dalvarix.specialtonight.pojo;

import com.a.a.a.a_2;

import java.util.List;

public class STListBean {
	
    @a_2
    public List<STBean> list;
	@a_2
	public int count;
	@a_2
	public int page;
	@a_2
	public int pagecount;
	@a_2
	public int status;
	@a_2
	public String message;
}
