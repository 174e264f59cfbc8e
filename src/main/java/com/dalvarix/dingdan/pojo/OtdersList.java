package com.dalvarix.dingdan.pojo;

import com.a.a.a.a_2;

/**
 * Response holder for order counts per status; status defaults to 999 and message to a
 * network-error text, so an unfilled object reads as a failed request.
 */
public class OtdersList {
    @a_2
    public int status = 999;

    @a_2
    public String message = "网络异常";

    @a_2
    public int yiguoquerenshijian;

    @a_2
    public int yituikuan;

    @a_2
    public int yijujue;

    @a_2
    public int daituikuan;

    @a_2
    public int yiwancheng;

    @a_2
    public int dairuzhu;

    @a_2
    public int daiqueren;

    @a_2
    public int keyishouqudingjin;

    @a_2
    public int weifukuan;

    @a_2
    public int yifukuan;
}
