package com.dalvarix.mq.bean;

import com.a.a.a.a_2;

import java.util.List;

public class HistoryListBean {

    @a_2
    public String error_msg;//错误信息
    @a_2
    public List<NewMessagesBean> list;//消息列表
    @a_2
    public String title;//标题
    @a_2
    public String image;//图像
    @a_2
    public String roomid;//房间ID
    @a_2
    public boolean success ;//是否成功
}
