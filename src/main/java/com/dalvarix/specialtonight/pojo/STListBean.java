/*
 * One page of the room list reply; ListSuccessListener copies pagecount into maxPage and branches
 * on status 0, 90, 110 or other.
 */
package com.dalvarix.specialtonight.pojo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class STListBean {
	
    @Expose
    public List<STBean> list;
	@Expose
	public int count;
	@Expose
	public int page;
	@Expose
	public int pagecount;
	@Expose
	public int status;
	@Expose
	public String message;
}
