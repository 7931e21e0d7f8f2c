/*
 * Maps QuickSDK's user actions (login, logout, role reporting and account switch) onto juhexykjsdk
 * and keeps the current UserInfo, which is the only state here and what getUserInfo returns. Login
 * flows from the juhexykjsdk CallBack_Login code into loginSuccessed, which builds a UserInfo and
 * hands it to Connect.login. That result is post-processed for real-name and age before QuickSDK's
 * login notifier sees it. A CallBack_LoginExit code from any of the login, logout or role
 * listeners clears the user through logoutSuccessed. A CallBack_Login arriving at the role
 * listener is treated as an account switch and goes through Connect with the switch-account
 * notifier instead.
 */
package com.quicksdk.apiadapter.wan5144;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.utility.AppConfig;

import sdk.newsdk.com.juhesdk.JuheXinyouCallBackNumber;
import sdk.newsdk.com.juhesdk.JuheXinyouListener;
import sdk.newsdk.com.juhesdk.juhexykjsdk;
import sdk.newsdk.com.juhesdk.model.JuheCreatRoleModel;
import sdk.newsdk.com.juhesdk.model.JuheLoginback;

public class UserAdapter implements IUserAdapter {

	/**
	 * Null until a login or account switch sets it, and set back to null by logoutSuccessed, so
	 * callers of getUserInfo must handle null.
	 */
	UserInfo userInfo = null;

	public UserAdapter() {
	}

	public static UserAdapter getInstance() {
		return AdapterHolder.instance;
	}

	/**
	 * Lazy holder: the single instance is built on the first getInstance call.
	 */
	private static class AdapterHolder {
		static UserAdapter instance = new UserAdapter();
	}

	String tag = ActivityAdapter.logTag;

	@Override
	public UserInfo getUserInfo(Activity activity) {
		return userInfo;
	}

	@Override
	public void login(final Activity activity) {
		Log.d(tag, "login");

		try {
			// The same listener also turns CallBack_LoginExit into logoutSuccessed, so a logout
			// reported during the login session still clears userInfo.
			juhexykjsdk.getInstance(activity).login(new JuheXinyouListener() {

				@Override
				public void onSuccess(int callBackNumber, Object object) {
					Log.d(tag, "login callback");
					if (callBackNumber == JuheXinyouCallBackNumber.CallBack_Login) {
						// The object is cast to JuheLoginback only for the CallBack_Login code;
						// other codes carry other payloads.
						JuheLoginback juheloginback = (JuheLoginback) object;
						String uname = juheloginback.getUname();
						String uid = juheloginback.getUid();
						String token = juheloginback.getToken();
						// showFlat runs before Connect has processed the session, so it happens
						// even if that later step fails.
						juhexykjsdk.getInstance(activity).showFlat();
						loginSuccessed(activity, uid, uname, token);
					}
					if (callBackNumber == JuheXinyouCallBackNumber.CallBack_LoginExit) {
						logoutSuccessed();
					}
				}
			});
		} catch (Exception e) {
			// Only exceptions thrown while starting login land here; failures inside the callback
			// are not caught by this block.
			ExCollector.reportError(e, ExNode.LOGIN);
			loginFailed(e);
		}

	}

	public void loginCanceled() {
		Log.d(tag, "login canceled");
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}
	}

	public void loginFailed(String msg) {
		Log.e(tag, "login failed content：" + msg);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onFailed(msg == null ? "" : msg, "");
		}
	}

	public void loginFailed(Throwable e) {
		Log.e(tag, "login failed");
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onFailed(e.getMessage(), "");
		}
	}

	public void loginSuccessed(final Activity activity, String uid, String userName, String token) {
		Log.d(tag, "login successed");

		// The field is replaced before Connect.login runs, so getUserInfo returns this record
		// while that call is pending, and the record stays set if it fails.
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(userName);
		userInfo.setToken(token);

		// The inner notifier post-processes Connect's result before forwarding it, so QuickSDK's
		// login notifier hears only about the Connect outcome.
		Connect.getInstance().login(activity, userInfo, new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo info) {
				Log.d(tag, "arg0.getUID()=======" + info.getUID());
				Log.d(tag, "arg0.getUserName()=======" + info.getUserName());
				// tokens are masked so they do not end up in the log
				Log.d(tag, "arg0.getToken()=======" + (TextUtils.isEmpty(info.getToken()) ? "" : "***"));
				Log.d(tag, "arg0.getChannelToken()=======" + (TextUtils.isEmpty(info.getChannelToken()) ? "" : "***"));
				Log.d(tag, "arg0.getRealName()=======" + info.getRealName());
				Log.d(tag, "arg0.getAge()=======" + info.getAge());
				Log.d(tag, "arg0.getExtra()=======" + info.getExtra());

				// Adult only when the real-name field is exactly "1"; "0", an empty string or null
				// give false.
				boolean isAdult = false;
				if (!TextUtils.isEmpty(info.getRealName()) && info.getRealName().equals("1"))
					isAdult = true;
				else
					isAdult = false;
				// An empty age, the literal text "null" or unparsable text all end as 0, e.g. "18"
				// gives 18 and "abc" gives 0.
				int age = 0;
				if (!TextUtils.isEmpty(info.getAge()) && !info.getAge().equals("null")) {
					try {
						age = Integer.parseInt(info.getAge());
					} catch (Exception e) {
						age = 0;
					}
				}

				// Only the stored userInfo gets the normalized age; the info passed to the
				// notifier keeps Connect's raw age string.
				userInfo.setAge(String.valueOf(age));
				userInfo.setRealName(info.getRealName());
				ExtendAdapter.getInstance().setAdultChannel(isAdult);
				ExtendAdapter.getInstance().setAgeChannel(age);
				if (QuickSDK.getInstance().getLoginNotifier() != null) {
					QuickSDK.getInstance().getLoginNotifier().onSuccess(info);
				}

			}

			@Override
			public void onFailed(String message, String code) {
				if (QuickSDK.getInstance().getLoginNotifier() != null) {
					// Connect's message is dropped; the reported text is a fixed prefix plus the
					// code, e.g. code "101" gives the prefix followed by "101".
					QuickSDK.getInstance().getLoginNotifier().onFailed("登录失败:" + code, code);
				}
			}

			@Override
			public void onCancel() {
				if (QuickSDK.getInstance().getLoginNotifier() != null) {
					QuickSDK.getInstance().getLoginNotifier().onCancel();
				}

			}
		});
	}

	@Override
	public void logout(final Activity activity) {

		Log.d(tag, "logout");
		try {
			juhexykjsdk.getInstance(activity).loginout(new JuheXinyouListener() {

				@Override
				public void onSuccess(int callBackNumber, Object object) {
					Log.d(tag, "loginout callback");
					// logoutSuccessed runs before hindFlat, so the logout notifier fires even if
					// hiding then throws.
					if (callBackNumber == JuheXinyouCallBackNumber.CallBack_LoginExit) {
						logoutSuccessed();
						juhexykjsdk.getInstance(activity).hindFlat();
					}

				}
			});
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGOUT);
			logoutFailed(e);
		}

	}

	public void logoutFailed(String msg) {
		Log.e(tag, "logout failed content：" + msg);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			// A null message is sent as an empty string.
			QuickSDK.getInstance().getLogoutNotifier().onFailed(msg == null ? "" : msg, "");
		}
	}

	public void logoutFailed(Throwable e) {
		Log.e(tag, "logout failed");
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onFailed(e.getMessage(), "");
		}
	}

	public void logoutSuccessed() {
		Log.d(tag, "logout successed");
		// Clearing the user first makes getUserInfo return null by the time the logout notifier
		// runs.
		userInfo = null;
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	@Override
	public void setGameRoleInfo(final Activity activity, GameRoleInfo gameRoleInfo, boolean isCreate) {

		Log.d(tag, "setGameRoleInfo");
		CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);

		// Role id, name and level are read back through CheckGameRoleInfo after it stores
		// gameRoleInfo, while profession and power come straight from gameRoleInfo.
		String roleID = CheckGameRoleInfo.getGameRoleID();
		String roleName = CheckGameRoleInfo.getGameRoleName();
		String roleLevel = CheckGameRoleInfo.getGameRoleLevel();
		String job = gameRoleInfo.getProfession();
		String fightVal = gameRoleInfo.getGameRolePower();

		JuheCreatRoleModel juheCreatRoleModel = new JuheCreatRoleModel();
		// Conversion and experience are fixed to "1", sex and role data are empty, and the server
		// id comes from AppConfig key "sid", not from the role info.
		juheCreatRoleModel.setConversion("1");
		juheCreatRoleModel.setLevel(roleLevel);
		juheCreatRoleModel.setExperience("1");
		juheCreatRoleModel.setFighting(fightVal);
		juheCreatRoleModel.setRoleid(roleID);
		juheCreatRoleModel.setRolename(roleName); // 角色名
		juheCreatRoleModel.setProfessional(job);
		juheCreatRoleModel.setSid(AppConfig.getInstance().getConfigValue("sid"));
		juheCreatRoleModel.setSname(CheckGameRoleInfo.getServerName());// 服务器名
		juheCreatRoleModel.setSex("");
		juheCreatRoleModel.setCoins(CheckGameRoleInfo.getGameBalance()); // 游戏内金币
		juheCreatRoleModel.setRoleData(""); // 角色数据
		juheCreatRoleModel.setCreateTime(CheckGameRoleInfo.getRoleCreateTime());

		// One listener serves both creatRole and upRole; CallBack_CreatRole is only logged, while
		// login and logout codes arriving here drive the account-switch and logout paths.
		JuheXinyouListener roleListener = new JuheXinyouListener() {

			@Override
			public void onSuccess(int callBackNumber, Object object) {

				if (callBackNumber == JuheXinyouCallBackNumber.CallBack_CreatRole) {
					Log.d(tag, "setGameRoleInfo succeed");
				}

				if (callBackNumber == JuheXinyouCallBackNumber.CallBack_Login) {
					JuheLoginback juheloginback = (JuheLoginback) object;
					String uname = juheloginback.getUname();
					String uid = juheloginback.getUid();
					String token = juheloginback.getToken();
					juhexykjsdk.getInstance(activity).showFlat();
					switchAccountSuccessed(activity, uid, uname, token);
				}

				if (callBackNumber == JuheXinyouCallBackNumber.CallBack_LoginExit) {
					logoutSuccessed();
				}
			}
		};
		// isCreate chooses between reporting a new role and updating an existing one; both receive
		// the same model.
		if (isCreate) {
			juhexykjsdk.getInstance(activity).creatRole(juheCreatRoleModel, roleListener);
		} else {
			juhexykjsdk.getInstance(activity).upRole(juheCreatRoleModel, roleListener);
		}
	}

	public void switchAccountCanceled() {
		Log.d(tag, "switchAccount canceled");
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
		}
	}

	public void switchAccountFailed(String msg) {
		Log.e(tag, "switchAccount failed content：" + msg);
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			// A null message is sent as an empty string.
			QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(msg == null ? "" : msg, "");
		}
	}

	public void switchAccountSuccessed(Activity activity, String uid, String userName, String token) {
		Log.d(tag, "switchAccount successed");

		// Same user record as loginSuccessed, but Connect's result goes straight to QuickSDK's
		// switch-account notifier, so no age or adult flag reaches ExtendAdapter.
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(userName);
		userInfo.setToken(token);

		Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getSwitchAccountNotifier());

	}

}
