package com.example.xykjsdk.domain.httpmodel;

import com.litesuits.http.request.param.HttpParamModel;

/**
 * Holds pid, gid and the type, time and sign strings of one request; setters store values as given
 * and unset fields stay null.
 */
public class GametoolModel implements HttpParamModel {
	private String pid;
	private String type;
	private String time;
	private String sign;
	private String gid;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}
}
