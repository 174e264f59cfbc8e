package com.dalvarix.specialtonight.pojo;

import com.a.a.a.a_2;
import com.dalvarix.paiqi.pojo.RoomBean;

public class STBean extends RoomBean {
    
    @a_2
    public String today_priceday;
    @a_2
    public int is_today;
    @a_2
    public String danwei;
    @a_2
    public String today_priceday_discount;

}
