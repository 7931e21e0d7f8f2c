package com.example.xykjsdk.domain.httpmodel;

import com.litesuits.http.request.param.HttpParamModel;

/**
 * Holds pid, gid and the type, time and sign strings of one request; setters store values
 * unchanged, without any check or conversion.
 */
public class GiftListModel implements HttpParamModel {
	private String pid;
	private String time;
	private String type;
	private String gid;
	private String sign;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
