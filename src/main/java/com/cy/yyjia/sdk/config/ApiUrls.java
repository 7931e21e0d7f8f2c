/*
 * Holds the endpoint addresses the SDK calls, each built by joining the shared base address from
 * GameConstants with a script path and an action query. Most of them point at api.php with
 * apiVersion=1 and differ only in the ac action value.
 */
package com.cy.yyjia.sdk.config;

/**
 * Each constant is computed once when this class initializes, so a later change to
 * GameConstants.baseUrl does not reach these strings.
 */
public class ApiUrls {

    // 获取最新版本相关接口
    public static final String versionUrl = GameConstants.baseUrl + "api.php?ac=version&apiVersion=1";
    public static final String captchaUrl = GameConstants.baseUrl + "api.php?ac=captcha&apiVersion=1";
    public static final String registerUrl = GameConstants.baseUrl + "api.php?ac=register&apiVersion=1";
    public static final String loginUrl = GameConstants.baseUrl + "api.php?ac=login&apiVersion=1";
    public static final String forgetUrl = GameConstants.baseUrl + "api.php?ac=forget&apiVersion=1";
    public static final String accountUrl = GameConstants.baseUrl + "api.php?ac=account&apiVersion=1";
    public static final String roleUrl = GameConstants.baseUrl + "api.php?ac=role&apiVersion=1";
    public static final String payUrl = GameConstants.baseUrl + "api.php?ac=pay&apiVersion=1";
    public static final String idCardUrl = GameConstants.baseUrl + "api.php?ac=idcard&apiVersion=1";
    public static final String userUrl = GameConstants.baseUrl + "api.php?ac=user&apiVersion=1";
    /**
     * This address ends with "gameId=", so the caller must append the game id. It also carries no
     * apiVersion parameter, unlike the api.php entries.
     */
    public static final String floatBallUrl = GameConstants.baseUrl + "/index.php?ac=float&gameId=";
    public static final String checkCouponUrl = GameConstants.baseUrl + "api.php?ac=checkyhq&apiVersion=1";


    }
