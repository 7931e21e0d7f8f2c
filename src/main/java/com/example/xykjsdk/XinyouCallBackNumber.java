/*
 * Integer status codes for SDK events, each value distinct; most failure codes are five-digit
 * values from 10015 up, though CallBack_PayFail is 1004.
 */
package com.example.xykjsdk;

public class XinyouCallBackNumber {

	/**
	 * The fields are public and not final, so any code can reassign them at run time.
	 */
	public static int CallBack_Chushihua=1012;
	public static int CallBack_Login=1002;
	public static int CallBack_CutLoginFail=10024;
	public static int CallBack_Renzheng=1011;
	public static int CallBack_CreatRoleFail=10018;
	public static int CallBack_UpdatePwd=1010;
	public static int CallBack_LoginExitGame=1014;
	public static int CallBack_PaySuccess=1003;
	public static int CallBack_PayExit=1005;
	public static int CallBack_LoginExit=1006;
	public static int CallBack_ChangeRole=1013;

	public static int CallBack_Role=1008;
	public static int CallBack_PayFail=1004;


	public static int CallBack_StartFail=10015;
	public static int CallBack_LoginFail=10016;
	public static int CallBack_LoginExitFail=10017;
	public static int CallBack_RoleFail=10019;
	public static int CallBack_LoginCloseFail=10020;
	public static int CallBack_UpdatePwdFail=10021;
	public static int CallBack_RenzhengFail=10022;
	public static int CallBack_ChushihuaFail=10023;
	public static int CallBack_LoginExitGameFail=10025;
}
