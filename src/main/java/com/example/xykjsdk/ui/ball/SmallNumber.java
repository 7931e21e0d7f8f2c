/*
 * Mutable holder for one entry: uid, uname, isdel and channel can be read and written, while
 * source and gid have setters only. Until set, the strings are null and isdel is 0.
 */
package com.example.xykjsdk.ui.ball;

/**
 * 一个小号：isdel 为 2 时已锁定，channel 含 vip 时为 VIP 小号
 */
public class SmallNumber {
	private String uid;
	private String uname;
	private String source;
	private String gid;
	private int isdel;
	private String channel;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public int getIsdel() {
		return isdel;
	}

	public void setIsdel(int isdel) {
		this.isdel = isdel;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
