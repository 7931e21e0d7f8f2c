/*
 * Turns the JSON text of a server answer into an SdkInitInfo. The top level is mapped once. Then
 * baseInfo's nested float-ball object, its three type arrays and the top-level mobileAreas are
 * mapped and set by hand, and accountInfo is mapped when present. Malformed JSON, or a baseInfo
 * without floatBallInfo, is logged and gives null.
 */
package com.cy.yyjia.sdk.data;

import com.cy.yyjia.sdk.bean.AccountInfo;
import com.cy.yyjia.sdk.bean.BaseInfo;
import com.cy.yyjia.sdk.bean.FloatBallInfo;
import com.cy.yyjia.sdk.bean.LoginType;
import com.cy.yyjia.sdk.bean.MobileArea;
import com.cy.yyjia.sdk.bean.PayType;
import com.cy.yyjia.sdk.bean.ShareType;
import com.cy.yyjia.sdk.bean.SdkInitInfo;
import com.cy.yyjia.sdk.util.JsonUtil;
import com.cy.yyjia.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the server's init answer (also the one-key account answer, which carries accountInfo).
 */
public class ResponseParser {

    public static SdkInitInfo parseInitInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            SdkInitInfo info = JsonUtil.parseObject(json, SdkInitInfo.class);
            JSONObject base = object.optJSONObject("baseInfo");
            if (base != null) {
                BaseInfo baseInfo = JsonUtil.parseObject(base.toString(), BaseInfo.class);
                // getJSONObject, unlike the opt calls, throws when floatBallInfo is absent, so
                // such an answer ends in the catch and returns null.
                baseInfo.setFloatBallInfo(JsonUtil.parseObject(base.getJSONObject("floatBallInfo").toString(), FloatBallInfo.class));
                // A missing array falls back to "[]", so each list is parsed from an empty array
                // instead of failing.
                baseInfo.setLoginTypes(JsonUtil.parseArray(base.optString("loginTypes", "[]"), LoginType.class));
                baseInfo.setPayTypes(JsonUtil.parseArray(base.optString("payTypes", "[]"), PayType.class));
                baseInfo.setShareTypes(JsonUtil.parseArray(base.optString("shareTypes", "[]"), ShareType.class));
                info.setBaseInfo(baseInfo);
                // mobileAreas sits at the top level but is read only when baseInfo exists, so an
                // answer with only accountInfo leaves it unset.
                info.setMobileAreas(JsonUtil.parseArray(object.optString("mobileAreas", "[]"), MobileArea.class));
            }
            JSONObject account = object.optJSONObject("accountInfo");
            if (account != null) {
                info.setAccountInfo(JsonUtil.parseObject(account.toString(), AccountInfo.class));
            }
            // Null when neither block is present, e.g. for {}, even though the top-level parse
            // succeeded.
            return base == null && account == null ? null : info;
        } catch (JSONException e) {
            LogUtil.log("parseInitInfo " + e);
            return null;
        }
    }
}
