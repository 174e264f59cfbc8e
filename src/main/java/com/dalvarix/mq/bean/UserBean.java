/*
 * The current user's record inside OnLineBean: id, nick, avatar, presence, show, status, url,
 * role, and the type, rnd and zend values.
 */
package com.dalvarix.mq.bean;

import com.google.gson.annotations.Expose;

public class UserBean {
	@Expose
	public String id;
	@Expose
	public String avatar;
	@Expose
	public String nick;
	@Expose
	public String presence;
	@Expose
	public String show;
	@Expose
	public String status;
	@Expose
	public String url;
	@Expose
	public String type;
	@Expose
    public String rnd;
    @Expose
    public String zend;
    @Expose
    public String role;
}
