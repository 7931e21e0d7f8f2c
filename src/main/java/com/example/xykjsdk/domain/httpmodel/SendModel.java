package com.example.xykjsdk.domain.httpmodel;

import com.litesuits.http.request.param.HttpParamModel;

/**
 * Holds the parameters of one request, with account and ip beside pid, as private strings; setters
 * store values unchanged, so the ip text is not checked here.
 */
public class SendModel implements HttpParamModel {
	private String pid;
	private String account;
	private String type;
	private String time;
	private String sign;
	private String ip;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setAccount(String account) {
		this.account = account;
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

	public void setIp(String ip) {
		this.ip = ip;
	}
}
