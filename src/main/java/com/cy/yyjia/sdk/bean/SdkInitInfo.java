package com.cy.yyjia.sdk.bean;

import java.util.List;

public class SdkInitInfo {
    private BaseInfo baseInfo;
    private List<MobileArea> mobileAreas;
    private String serverUrl;
    private String sdkVersion;
    private String channelCode;
    private String agreementUrl;
    private String privacyUrl;
    private String guestLogin;
    private String defaultPasswordSwitch;
    private String noticeUrl;
    private String realNameMode;
    private AccountInfo accountInfo;

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public List<MobileArea> getMobileAreas() {
        return mobileAreas;
    }

    public void setMobileAreas(List<MobileArea> mobileAreas) {
        this.mobileAreas = mobileAreas;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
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

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }
}
