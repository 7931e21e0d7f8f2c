/*
 * Integer codes for SDK callback events. Success-event codes run from 1001 to 1014, except
 * CallBack_CutLogin, which is 10013. Failure codes run from 10015 to 10025. Every success event
 * except the three pay events has a matching Fail code. The fields are public static and not
 * final, so their values can be changed at runtime.
 */
package sdk.newsdk.com.juhesdk;

public class JuheXinyouCallBackNumber {

    public static int CallBack_Start = 1001;
    public static int CallBack_Login = 1002;
    public static int CallBack_PaySuccess = 1003;
    public static int CallBack_PayFail = 1004;
    public static int CallBack_PayExit = 1005;
    public static int CallBack_LoginExit = 1006;
    public static int CallBack_CreatRole = 1007;
    public static int CallBack_Role = 1008;
    public static int CallBack_LoginClose = 1009;
    public static int CallBack_UpdatePwd = 1010;
    public static int CallBack_Renzheng = 1011;
    public static int CallBack_Chushihua = 1012;
    public static int CallBack_CutLogin = 10013;
    public static int CallBack_LoginExitGame = 1014;

    /**
     * Pay events have no entries here, because PayFail and PayExit are themselves listed with the
     * success-side codes above.
     */
    public static int CallBack_StartFail = 10015;
    public static int CallBack_LoginFail = 10016;
    public static int CallBack_LoginExitFail = 10017;
    public static int CallBack_CreatRoleFail = 10018;
    public static int CallBack_RoleFail = 10019;
    public static int CallBack_LoginCloseFail = 10020;
    public static int CallBack_UpdatePwdFail = 10021;
    public static int CallBack_RenzhengFail = 10022;
    public static int CallBack_ChushihuaFail = 10023;
    public static int CallBack_CutLoginFail = 10024;
    public static int CallBack_LoginExitGameFail = 10025;
}
