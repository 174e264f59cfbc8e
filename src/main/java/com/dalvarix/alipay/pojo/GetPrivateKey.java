package com.dalvarix.alipay.pojo;

import com.json.core.annotations.JsonField;

public class GetPrivateKey {
	@JsonField
	public int count;
	
	@JsonField
	public String message;	
	
	@JsonField
	public String sign;
}
