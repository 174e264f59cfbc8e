package com.dalvarix.paiqi.pojo;

import com.a.a.a.a_2;

public class PLRoom {
	@a_2
	public String roomb;
	@a_2
	public String jiage;
	@a_2
	public String biaoti;
}
