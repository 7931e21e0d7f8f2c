package com.example.xykjsdk.domain.httpmodel;

import com.litesuits.http.request.param.HttpParamModel;

/**
 * Holds the parameters of one request as private strings, with cardnumber and paypassword among
 * them; every setter stores its argument unchanged, no field is validated, and unset fields stay
 * null.
 */
public class GiftModel implements HttpParamModel {
	private String pid;
	private String uid;
	private String time;
	private String gid;
	private String cardnumber;
	private String type;
	private String paypassword;
	/**
	 * sign is kept as given; nothing here derives it from the other fields.
	 */
	private String sign;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setCardnumber(String cardnumber) {
		this.cardnumber = cardnumber;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPaypassword(String paypassword) {
		this.paypassword = paypassword;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
