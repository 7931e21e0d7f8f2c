package com.talvedor.sdk.bean;

/**
 * 密保手机或邮箱验证码
 */
public class XXYSecretCodeBean {
}
