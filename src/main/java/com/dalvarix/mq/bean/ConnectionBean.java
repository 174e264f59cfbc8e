/*
 * Holds the websocket and ticket strings that Gson reads from the online reply.
 */
package com.dalvarix.mq.bean;

import com.google.gson.annotations.Expose;

public class ConnectionBean {

    @Expose
    public String websocket;

    @Expose
   public String ticket;
}
