/*
 * Holds one buddy entry that Gson maps from JSON; it is Serializable, so instances can be passed
 * as serialized objects.
 */
package com.dalvarix.mq.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BuddiesBean implements Serializable {

	private static final long serialVersionUID = -7620435178023928252L;
	@Expose
	public String id, nick, presence, show, group;
    @Expose
	public String avatar = "";
    @Expose
	public String timestamp = "";
    /**
     * Defaults to a single space, not an empty string, when the JSON has no body.
     */
    @Expose
	public String body = " ";

    @Expose
	public int newnum = 0;
}
