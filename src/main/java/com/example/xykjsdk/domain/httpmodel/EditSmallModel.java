/*
 * Holds the parameters of one request, with muid, gid, account and token among them, as private
 * strings; each setter simply stores its value, there are no getters, and anything not set stays
 * null.
 */
package com.example.xykjsdk.domain.httpmodel;

import com.litesuits.http.request.param.HttpParamModel;

public class EditSmallModel implements HttpParamModel {
	private String type;
	private String muid;
	private String pid;
	private String gid;
	private String time;
	private String sign;
	private String account;
	private String token;

	public void setType(String type) {
		this.type = type;
	}

	public void setMuid(String muid) {
		this.muid = muid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
