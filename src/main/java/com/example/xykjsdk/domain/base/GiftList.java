/*
 * Plain holder for one gift pack's strings, read by GiftListAdapter to fill a row.
 */
package com.example.xykjsdk.domain.base;

public class GiftList {

	/**
	 * The fields are public as well as having accessors, so callers can bypass the setters; no
	 * setter validates its value.
	 */
	public String pack_id;
	public String pack_name;
	public String pack_introduce;
	public String pack_vip;//vip等级要求;
	public String pack_integral;//积分等级限制;
	/**
	 * Defaults to "1", so a pack whose type is never set is shown with the draw button and its
	 * introduction.
	 */
	public String pack_type = "1";// 礼包领取方式（1代表领取）
	public String pack_role;//没有-表示不需要创建角色
	/**
	 * Shown instead of the introduction when pack_type is anything other than "1".
	 */
	public String pack_number;
	public String getPack_number() {
		return pack_number;
	}

	public void setPack_number(String pack_number) {
		this.pack_number = pack_number;
	}

	public String getPack_role() {
		return pack_role;
	}

	public void setPack_role(String pack_role) {
		this.pack_role = pack_role;
	}

	public String getPack_type() {
		return pack_type;
	}

	public void setPack_type(String pack_type) {
		this.pack_type = pack_type;
	}

	public String getPack_integral() {
		return pack_integral;
	}

	public void setPack_integral(String pack_integral) {
		this.pack_integral = pack_integral;
	}

	public String getPack_vip() {
		return pack_vip;
	}

	public void setPack_vip(String pack_vip) {
		this.pack_vip = pack_vip;
	}



	public String getPack_id() {
		return pack_id;
	}

	public void setPack_id(String pack_id) {
		this.pack_id = pack_id;
	}

	public String getPack_name() {
		return pack_name;
	}

	public void setPack_name(String pack_name) {
		this.pack_name = pack_name;
	}

	public String getPack_introduce() {
		return pack_introduce;
	}

	public void setPack_introduce(String pack_introduce) {
		this.pack_introduce = pack_introduce;
	}

}
