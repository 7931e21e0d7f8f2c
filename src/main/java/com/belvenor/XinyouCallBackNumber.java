package com.belvenor;

public class XinyouCallBackNumber {
    /**
     * Callback codes passed to listeners; CutLogin is 10013, apart from the 10xx codes, and
     * LoginExitGame is 1014 as the aggregation layer reads it.
     */
    public static int CallBack_Start = 1001, CallBack_Login = 1002, CallBack_PaySuccess = 1003, CallBack_PayFail = 1004,
            CallBack_PayExit = 1005, CallBack_LoginExit = 1006,CallBack_LoginExitGame = 1014,
            CallBack_CreatRole = 1007, CallBack_Role = 1008, CallBack_LoginClose = 1009,
            CallBack_UpdatePwd = 1010, CallBack_Renzheng = 1011, CallBack_Chushihua = 1012,CallBack_CutLogin = 10013;

}
