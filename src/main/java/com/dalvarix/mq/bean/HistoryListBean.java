/*
 * Gson model for a history reply: a success flag, error text, room title, image, id and a list of
 * NewMessagesBean; list stays null if it is absent.
 */
package com.dalvarix.mq.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class HistoryListBean {

    @Expose
    public String error_msg;//错误信息
    @Expose
    public List<NewMessagesBean> list;//消息列表
    @Expose
    public String title;//标题
    @Expose
    public String image;//图像
    @Expose
    public String roomid;//房间ID
    @Expose
    public boolean success ;//是否成功
}
