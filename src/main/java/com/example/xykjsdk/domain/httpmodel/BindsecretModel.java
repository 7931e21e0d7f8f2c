/*
 * Holds a question and answer pair with uid, pid and the usual type, time and sign for one
 * request; every setter stores its argument unchanged, so trimming or case rules belong to the
 * caller.
 */
package com.example.xykjsdk.domain.httpmodel;

import com.litesuits.http.request.param.HttpParamModel;

public class BindsecretModel implements HttpParamModel {
	private String type;
	private String uid;
	private String question;
	private String answer;
	private String pid;
	private String time;
	private String sign;

	public void setType(String type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
