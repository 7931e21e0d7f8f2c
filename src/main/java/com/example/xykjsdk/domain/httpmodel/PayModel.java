package com.example.xykjsdk.domain.httpmodel;

import com.litesuits.http.request.param.HttpParamModel;

/**
 * Holds the sixteen string parameters of one request, covering user, server and role identifiers,
 * an amount in money, free text in other and a curcode; each setter stores its value unchanged, no
 * getter exists, and fields never set remain null.
 */
public class PayModel implements HttpParamModel {
	private String type;
	private String pid;
	private String time;
	private String gid;
	private String sid;
	private String gsid;
	private String uid;
	private String uname;
	private String playerid;
	private String player;
	private String rolename;
	private String rolenumber;
	/**
	 * money is kept as text, so its format and precision are decided by the caller; nothing here
	 * parses or checks it.
	 */
	private String money;
	/**
	 * other is free text stored exactly as given.
	 */
	private String other;
	private String curcode;
	/**
	 * sign is stored as passed; the class does not compute it from the other fields.
	 */
	private String sign;

	public void setType(String type) {
		this.type = type;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setGsid(String gsid) {
		this.gsid = gsid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setPlayerid(String playerid) {
		this.playerid = playerid;
	}

	public void setPlayer(String player) {
		this.player = player;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public void setRolenumber(String rolenumber) {
		this.rolenumber = rolenumber;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public void setCurcode(String curcode) {
		this.curcode = curcode;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
