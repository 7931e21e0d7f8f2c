package com.example.xykjsdk.domain.httpmodel;

import com.litesuits.http.request.param.HttpParamModel;

/**
 * Holds the twelve string parameters of one request, among them session, tiket, token, uname,
 * device, imei and channelid; each setter only stores its value, no field is checked or derived
 * from another, and any field left unset stays null.
 */
public class LoginModel implements HttpParamModel {
	private String type;
	private String session;
	private String tiket;
	private String token;
	/**
	 * time is a string, so its unit and format are whatever the caller writes.
	 */
	private String time;
	/**
	 * sign is stored as passed; no signature is computed from the other fields here.
	 */
	private String sign;
	private String uname;
	private String pid;
	private String gid;
	private String device;
	private String imei;
	private String channelid;

	public void setType(String type) {
		this.type = type;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setTiket(String tiket) {
		this.tiket = tiket;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}
}
