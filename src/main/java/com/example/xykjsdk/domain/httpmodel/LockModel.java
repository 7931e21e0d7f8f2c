package com.example.xykjsdk.domain.httpmodel;

import com.litesuits.http.request.param.HttpParamModel;

/**
 * Holds the parameters of one request, with a tiket value beside pid, as private strings; setters
 * store values unchanged and unset fields stay null.
 */
public class LockModel implements HttpParamModel {
	private String type;
	private String pid;
	private String time;
	private String tiket;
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

	public void setTiket(String tiket) {
		this.tiket = tiket;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
