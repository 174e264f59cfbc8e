/*
 * Response envelope whose list holds ChatMsgBean items next to status, message, mobile, count and
 * pagecount; Gson fills each field from the JSON key of the same name.
 */
package com.dalvarix.qiuzu.pojo;

import com.dalvarix.mq.bean.ChatMsgBean;
import com.google.gson.annotations.Expose;

import java.util.List;

public class WXlistGson {
	@Expose
	public int reqiuzu;
	@Expose
	public int count;
	@Expose
	public int status;
	@Expose
	public String message;
	@Expose
	public String mobile;
	@Expose
	public int pagecount;
	@Expose
	public List<ChatMsgBean> list;
	
}
