package com.dalvarix.mq.bean;

import com.a.a.a.a_2;

public class ConnectionBean {

    @a_2
    public String websocket;

    @a_2
   public String ticket;
}
