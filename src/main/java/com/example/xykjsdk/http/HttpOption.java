/*
 * Request type names shared by the client code; each constant is the text put in a request's type
 * field. XinyouPayGameActivity, for example, sets Pay as the type of its order request and also
 * includes it in the MD5 signature text.
 */
package com.example.xykjsdk.http;

public class HttpOption {

    /**
     * Chushihua and Tongbuadress are different strings even though both carry the same trailing
     * note.
     */
    public static final String Chushihua="init_game_sdk";//初始化
    public static final String Gametool="get.game.tool.wap";//游戏中心功能列表
    public static final String SelectPaypwd="xy.vip.query.paypassword";//是否设置安全密码
    public static final String Paypwd="xy.vip.set.paypassword";//设置支付密码
    public static final String Tongbuadress="init";//初始化
    public static final String Code="get.spread.code";//推广码
    public static final String Reg="xy.user.reg";//注册
    public static final String Login="xy.user.login";//登录
    public static final String UserVip="xy.vip.query.user";//vip特权列表
    public static final String ActivityLogin="xy.report.user.active";//登录上报
    public static final String Userxieyi="xy.get.config";//用户协议
    public static final String Lock="xy.user.reg.switch";//用户锁
    public static final String BindSmallNumber="xy.user.add.min.user";//绑定小号
    public static final String UnBindSmallNumber="xy.user.del.min.user";//解绑小号
    public static final String EditSmallNumber="xy.user.update.min.user";//修改小号
    public static final String getCustomerInfo="xy.user.get.vip.customer";//获取专属客服接口
    public static final String getUserVip="xy.user.get.vip.privilege";//获取会员特权

    /**
     * The constants from here on are single lower-case words or .aspx page names rather than the
     * dotted names above.
     */
    public static final String Gameinit="initgame";
    public static final String Game="game.aspx";
    public static final String Send="send";
    public static final String Bind="bind";
    public static final String Renzheng="fcm";
    public static final String RenzhengGet="getfcm";
    public static final String Mailcode="mailcode";
    public static final String Msccode="msccode";
    public static final String Bindphone="bindphone";
    public static final String Bindmail="bindmail";
    public static final String Bindsecret="bindsecret";
    public static final String Verifyphone="verifyphone";
    public static final String Verifymail="verifymail";
    public static final String Verifysecret="verifysecret";
    public static final String Resetphone="resetphone";
    public static final String Resetmail="resetmail";
    public static final String Resetsecret="resetsecret";
    public static final String GameName="h5.aspx";
    public static final String Thirdlogin="thirdlogin";
    public static final String Resetpass="resetpass";
    public static final String Cgpass="cgpass";
    public static final String Gift="card";
    /**
     * Changing this value changes both the type sent with an order and the signed text built in
     * XinyouPayGameActivity.doPay.
     */
    public static final String Pay="pay";
    public static final String Played="played";
    public static final String Role="update_role";
    public static final String GiftList="giftlist";
    public static final String OrderCheck="get.pay.order.h5";


}
