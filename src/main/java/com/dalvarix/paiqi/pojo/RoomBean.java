package com.dalvarix.paiqi.pojo;

import com.a.a.a.a_2;

public class RoomBean { @a_2
public int roomid;
@a_2
public String title;
@a_2
public String title2;
@a_2
public String picurl;
@a_2
public String youhui;
@a_2
public String city;
@a_2
public String address;
@a_2
public String priceday;
@a_2
public int status;
@a_2
public String sameroom;
@a_2
public int taday_sameroom;
@a_2
public String adddate;
@a_2
public int istop;
@a_2
public int paiming;
}
