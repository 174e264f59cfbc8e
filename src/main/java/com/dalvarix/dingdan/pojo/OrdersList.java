package com.dalvarix.dingdan.pojo;

import com.a.a.a.a_2;

public class OrdersList {
	
	@a_2
	public int status = 999;
	@a_2
	public String message = "网络异常";
	@a_2
	public int daiqueren;
	@a_2
	public int weifukuan;
	@a_2
	public int yifukuan;
	@a_2
	public int daituikuan;
	@a_2
	public int dairuzhu;
	@a_2
	public int yiwancheng;
	@a_2
	public int keyishouqudingjin;
	@a_2
	public int yijujue;
	@a_2
	public int yituikuan;
	@a_2
	public int yiguoquerenshijian;

}
