/*
 * Holds the parameters of one request, with a phone number beside uid and pid, as private strings;
 * setters store values unchecked, so any phone format passes through as given.
 */
package com.example.xykjsdk.domain.httpmodel;

import com.litesuits.http.request.param.HttpParamModel;

public class BindphoneModel implements HttpParamModel {
	private String type;
	private String uid;
	private String pid;
	private String phone;
	private String time;
	private String sign;

	public void setType(String type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
