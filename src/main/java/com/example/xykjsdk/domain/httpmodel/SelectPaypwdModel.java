package com.example.xykjsdk.domain.httpmodel;

import com.litesuits.http.request.param.HttpParamModel;

/**
 * Holds uid, pid and the type, time and sign strings of one request; setters store values as given
 * and unset fields stay null.
 */
public class SelectPaypwdModel implements HttpParamModel {
	private String type;
	private String pid;
	private String uid;
	private String time;
	private String sign;

	public void setType(String type) {
		this.type = type;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
