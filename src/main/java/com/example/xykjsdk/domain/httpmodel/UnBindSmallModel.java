/*
 * Holds one request's parameters as strings set through setters only: type, pid, gid, muid, time,
 * sign and token. There are no getters, so whatever consumes the HttpParamModel reads the fields
 * directly, and any field not set stays null.
 */
package com.example.xykjsdk.domain.httpmodel;

import com.litesuits.http.request.param.HttpParamModel;

public class UnBindSmallModel implements HttpParamModel {
	private String type;
	private String pid;
	private String gid;
	private String muid;
	private String time;
	private String sign;
	private String token;

	public void setType(String type) {
		this.type = type;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setMuid(String muid) {
		this.muid = muid;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
