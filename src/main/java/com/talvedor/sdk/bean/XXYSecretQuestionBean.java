package com.talvedor.sdk.bean;

/**
 * 密保问题
 */
public class XXYSecretQuestionBean {
}
