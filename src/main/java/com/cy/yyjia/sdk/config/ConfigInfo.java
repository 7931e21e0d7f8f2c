/*
 * Holds the SDK configuration as a plain mutable bean: server address, channel, help and legal
 * page links, the lists of share, login and pay types and mobile areas, float ball settings, and
 * several feature switches. Other code fills it through the setters and reads it through the
 * getters. For example, BindPhoneDialog reads the hotline value, and RegisterDialog reads the
 * agreement and privacy links from the instance its SDK singleton returns. The class does no
 * validation, so any field stays null until something sets it.
 */
package com.cy.yyjia.sdk.config;

import com.cy.yyjia.sdk.bean.FloatBallInfo;
import com.cy.yyjia.sdk.bean.LoginType;
import com.cy.yyjia.sdk.bean.MobileArea;
import com.cy.yyjia.sdk.bean.PayType;
import com.cy.yyjia.sdk.bean.ShareType;

import java.util.List;

public class ConfigInfo {
    private String sdkVersion;
    private String serverUrl;
    private String channelCode;
    /**
     * BindPhoneDialog shows its close icon only when this value equals "tips". It calls equals on
     * it directly, so the value must be non-null before that dialog builds its views.
     */
    private String hotline;
    private String supportUrl;
    /**
     * RegisterDialog passes this value as the "url" extra to WebViewActivity when the agreement
     * text is tapped.
     */
    private String agreementUrl;
    private String forumUrl;
    /**
     * RegisterDialog passes this value as the "url" extra to WebViewActivity when the privacy text
     * is tapped.
     */
    private String privacyUrl;
    /**
     * The lists are stored and returned as the same references, with no copying, so a caller that
     * changes a returned list changes this configuration.
     */
    private List<ShareType> shareTypes;
    private List<LoginType> loginTypes;
    private List<PayType> payTypes;
    private List<MobileArea> mobileAreas;
    private FloatBallInfo floatBallInfo;
    /**
     * guestLogin, defaultPasswordSwitch and realNameMode are kept as raw strings, so readers must
     * compare text values rather than test booleans.
     */
    private String guestLogin;
    private String defaultPasswordSwitch;
    private String noticeUrl;
    private String realNameMode;


    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public FloatBallInfo getFloatBallInfo() {
        return floatBallInfo;
    }

    public void setFloatBallInfo(FloatBallInfo floatBallInfo) {
        this.floatBallInfo = floatBallInfo;
    }

    public List<MobileArea> getMobileAreas() {
        return mobileAreas;
    }

    public void setMobileAreas(List<MobileArea> mobileAreas) {
        this.mobileAreas = mobileAreas;
    }

    public void setShareTypes(List<ShareType> shareTypes) {
        this.shareTypes = shareTypes;
    }

    public List<LoginType> getLoginTypes() {
        return loginTypes;
    }

    public void setLoginTypes(List<LoginType> loginTypes) {
        this.loginTypes = loginTypes;
    }

    public void setPayTypes(List<PayType> payTypes) {
        this.payTypes = payTypes;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getHotline() {
        return hotline;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }

    public String getSupportUrl() {
        return supportUrl;
    }

    public void setSupportUrl(String supportUrl) {
        this.supportUrl = supportUrl;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public String getForumUrl() {
        return forumUrl;
    }

    public void setForumUrl(String forumUrl) {
        this.forumUrl = forumUrl;
    }

    public String getGuestLogin() {
        return guestLogin;
    }

    public void setGuestLogin(String guestLogin) {
        this.guestLogin = guestLogin;
    }

    public String getDefaultPasswordSwitch() {
        return defaultPasswordSwitch;
    }

    public void setDefaultPasswordSwitch(String defaultPasswordSwitch) {
        this.defaultPasswordSwitch = defaultPasswordSwitch;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public String getRealNameMode() {
        return realNameMode;
    }

    public void setRealNameMode(String realNameMode) {
        this.realNameMode = realNameMode;
    }
}
