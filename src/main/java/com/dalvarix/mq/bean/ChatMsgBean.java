/*
 * Plain model for one chat message line: the sender's name, the time, the text, the avatar and two
 * display flags. Values come in through the six-argument constructor or the setters, and id and
 * pagetime can only be set through setters. The message-type flag is read and written through
 * getMsgType and setMsgType, not through accessors named after the field.
 */
package com.dalvarix.mq.bean;

public class ChatMsgBean {
    private int id;
    private String username;//用户名字
    private String addtime;//聊天时间
    private String contents;//内容
    private String userimage;//头像
    /**
     * Starts true, so a no-arg instance keeps true until setMsgType changes it.
     */
    private boolean isComMeg = true;// 消息类型标志
    private String pagetime;//传回来的时间值
    private boolean timeshow = false;//初始化是不显示时间戳

    public ChatMsgBean() {
        super();
    }

    /**
     * Leaves id at 0 and pagetime null; set them afterwards through their setters.
     */
    public ChatMsgBean(String username, String addtime, String contents, boolean isComMeg,String userimage,boolean timeshow) {
        super();
        this.username = username;
        this.addtime = addtime;
        this.contents = contents;
        this.isComMeg = isComMeg;
        this.userimage = userimage;
        this.timeshow = timeshow;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    /**
     * Returns the isComMeg flag under a different name.
     */
    public boolean getMsgType() {
        return isComMeg;
    }

    public void setMsgType(boolean isComMsg) {
        isComMeg = isComMsg;
    }
    public boolean getTimeshow() {
        return timeshow;
    }

    public void setTimeshow(boolean Timeshow) {
        timeshow = Timeshow;
    }


    public String getPagetime() {
        return pagetime;
    }

    public void setPagetime(String pagetime) {
        this.pagetime = pagetime;
    }
}
