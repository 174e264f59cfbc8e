/*
 * One room row of the list. It adds today_priceday, today_priceday_discount, danwei and is_today;
 * the adapter shows the two prices and uses is_today for the row's switch.
 */
package com.dalvarix.specialtonight.pojo;

import com.google.gson.annotations.Expose;
import com.dalvarix.paiqi.pojo.RoomBean;

public class STBean extends RoomBean {
    
    @Expose
    public String today_priceday;
    @Expose
    public int is_today;
    @Expose
    public String danwei;
    @Expose
    public String today_priceday_discount;

}
