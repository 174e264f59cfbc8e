package com.dalvarix.alipay.pojo;

import com.json.core.annotations.JsonField;

public class WapAlipaypojo {
	@JsonField
	public int status;

	@JsonField
	public String message;
	
	@JsonField 
	public String url;
}
