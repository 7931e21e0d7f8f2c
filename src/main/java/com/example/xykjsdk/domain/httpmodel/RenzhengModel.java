package com.example.xykjsdk.domain.httpmodel;

import com.litesuits.http.request.param.HttpParamModel;

/**
 * Holds the parameters of one request, with realname and idcard beside uid and pid, as private
 * strings; setters store values unchanged and perform no format check on idcard or any other
 * field.
 */
public class RenzhengModel implements HttpParamModel {
	private String type;
	private String pid;
	private String uid;
	private String time;
	private String realname;
	private String idcard;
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

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
