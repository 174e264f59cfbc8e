/*
 * Gson model of one room, with its id, two titles, picture URL, city, address, day price, status
 * and further fields, all marked @Expose.
 */
package com.dalvarix.paiqi.pojo;

import com.google.gson.annotations.Expose;

public class RoomBean { @Expose
public int roomid;
@Expose
public String title;
@Expose
public String title2;
@Expose
public String picurl;
@Expose
public String youhui;
@Expose
public String city;
@Expose
public String address;
@Expose
public String priceday;
@Expose
public int status;
@Expose
public String sameroom;
@Expose
public int taday_sameroom;
@Expose
public String adddate;
@Expose
public int istop;
@Expose
public int paiming;
}
