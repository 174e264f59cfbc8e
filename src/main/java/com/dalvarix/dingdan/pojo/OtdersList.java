package com.dalvarix.dingdan.pojo;

import com.google.gson.annotations.Expose;

/**
 * Response holder for order counts per status; status defaults to 999 and message to a
 * network-error text, so an unfilled object reads as a failed request.
 */
public class OtdersList {
    @Expose
    public int status = 999;

    @Expose
    public String message = "网络异常";

    @Expose
    public int yiguoquerenshijian;

    @Expose
    public int yituikuan;

    @Expose
    public int yijujue;

    @Expose
    public int daituikuan;

    @Expose
    public int yiwancheng;

    @Expose
    public int dairuzhu;

    @Expose
    public int daiqueren;

    @Expose
    public int keyishouqudingjin;

    @Expose
    public int weifukuan;

    @Expose
    public int yifukuan;
}
