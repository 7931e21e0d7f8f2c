/*
 * Carries the string parameters of one request: account name and password, device and channel
 * details, verification codes, identity data and vip contact fields. It implements the
 * com.litesuits.http HttpParamModel interface, so an instance can be given to that library as a
 * request parameter model. It holds no logic: every field is a private String that starts as null,
 * and each setter stores its argument unchanged.
 */
package com.example.xykjsdk.domain.httpmodel;

import com.litesuits.http.request.param.HttpParamModel;

/**
 * No field is derived from another, so sign keeps whatever value was last set and is not
 * recomputed when uname, password or any other field changes.
 */
public class RegModel implements HttpParamModel {
	private String session;
	private String source;
	private String tiket;
	private String regtype;
	private String device;
	private String sign;
	private String uname;
	private String password;
	/**
	 * ip and regip are separate fields; setting one leaves the other null.
	 */
	private String ip;
	/**
	 * Kept as a String, so no format or unit is checked here.
	 */
	private String time;
	private String gid;
	
	/**
	 * The xy_-prefixed fields are independent of the plain fields with similar names: setXy_imei
	 * does not touch imei, and setXy_channelid does not touch channelid.
	 */
	private String xy_channel_type;
	private String xy_channelid;//渠道id
	private String xy_source_id;
	private String xy_package_id;//包的id
	private String xy_system;
	private String xy_imei;
	private String xy_version;//游戏版本号
	private String xy_device_factory;
	private String xy_clipboard;
	private String xy_screen;
	private String xy_language;
	private String xy_uuid;
	private String xy_extra;//预留参数
	private String usersource;
	private String imei;//标识设备

	private String channelid;
	private String smccode;
	private String mailcode;
	private String type;
	
	private String realname;
	private String idcard;
	private String pid;
	private String regip;
	
	
	//vip
	private String xy_vip_qq;
	private String xy_vip_weixin;
	private String xy_vip_phone;

	/**
	 * The accessors do not follow field order. Each getter returns the stored reference, and each
	 * setter accepts null or an empty string without complaint.
	 */
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getXy_vip_qq() {
		return xy_vip_qq;
	}

	public void setXy_vip_qq(String xy_vip_qq) {
		this.xy_vip_qq = xy_vip_qq;
	}

	public String getXy_vip_weixin() {
		return xy_vip_weixin;
	}

	public void setXy_vip_weixin(String xy_vip_weixin) {
		this.xy_vip_weixin = xy_vip_weixin;
	}

	public String getXy_vip_phone() {
		return xy_vip_phone;
	}

	public void setXy_vip_phone(String xy_vip_phone) {
		this.xy_vip_phone = xy_vip_phone;
	}

	public String getXy_channel_type() {
		return xy_channel_type;
	}

	public void setXy_channel_type(String xy_channel_type) {
		this.xy_channel_type = xy_channel_type;
	}

	public String getXy_channelid() {
		return xy_channelid;
	}

	public void setXy_channelid(String xy_channelid) {
		this.xy_channelid = xy_channelid;
	}

	public String getXy_source_id() {
		return xy_source_id;
	}

	public void setXy_source_id(String xy_source_id) {
		this.xy_source_id = xy_source_id;
	}

	public String getXy_package_id() {
		return xy_package_id;
	}

	public void setXy_package_id(String xy_package_id) {
		this.xy_package_id = xy_package_id;
	}

	public String getXy_system() {
		return xy_system;
	}

	public void setXy_system(String xy_system) {
		this.xy_system = xy_system;
	}

	public String getXy_imei() {
		return xy_imei;
	}

	public void setXy_imei(String xy_imei) {
		this.xy_imei = xy_imei;
	}

	public String getXy_version() {
		return xy_version;
	}

	public void setXy_version(String xy_version) {
		this.xy_version = xy_version;
	}

	public String getXy_device_factory() {
		return xy_device_factory;
	}

	public void setXy_device_factory(String xy_device_factory) {
		this.xy_device_factory = xy_device_factory;
	}

	public String getXy_clipboard() {
		return xy_clipboard;
	}

	public void setXy_clipboard(String xy_clipboard) {
		this.xy_clipboard = xy_clipboard;
	}

	public String getXy_screen() {
		return xy_screen;
	}

	public void setXy_screen(String xy_screen) {
		this.xy_screen = xy_screen;
	}

	public String getXy_language() {
		return xy_language;
	}

	public void setXy_language(String xy_language) {
		this.xy_language = xy_language;
	}

	public String getXy_uuid() {
		return xy_uuid;
	}

	public void setXy_uuid(String xy_uuid) {
		this.xy_uuid = xy_uuid;
	}

	public String getXy_extra() {
		return xy_extra;
	}

	public void setXy_extra(String xy_extra) {
		this.xy_extra = xy_extra;
	}

	public String getUsersource() {
		return usersource;
	}

	public void setUsersource(String usersource) {
		this.usersource = usersource;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTiket() {
		return tiket;
	}

	public void setTiket(String tiket) {
		this.tiket = tiket;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getSmccode() {
		return smccode;
	}

	public void setSmccode(String smccode) {
		this.smccode = smccode;
	}

	public String getMailcode() {
		return mailcode;
	}

	public void setMailcode(String mailcode) {
		this.mailcode = mailcode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRegtype() {
		return regtype;
	}

	public void setRegtype(String regtype) {
		this.regtype = regtype;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRegip() {
		return regip;
	}

	public void setRegip(String regip) {
		this.regip = regip;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	/**
	 * Like realname, idcard is stored exactly as given, with no length or format check.
	 */
	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}


}
