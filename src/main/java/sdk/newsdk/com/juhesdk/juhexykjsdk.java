/*
 * Bridges a game to a chain of aggregation servers and to a channel SDK reached through belvenor,
 * with one singleton holding all the state. At construction it reads a list of server entries
 * (URL, pid and gid, plus the uid, uname, sid and gsid learned later) from an asset, and the
 * shared index selects which entry the current request uses. Init, pay, role and realname requests
 * walk the entries forward, each hop feeding the next, and the last hop's parameters go to the
 * channel SDK. Login walks the entries backward from the last one after the channel SDK reports a
 * login. Channel SDK results come back through xinyouListener and reach the game's
 * JuheXinyouListener, which every public call replaces.
 */
package sdk.newsdk.com.juhesdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.belvenor.XinyouListener;
import com.belvenor.belvenor;
import com.talvedor.sdk.utils.FileUtils;
import com.talvedor.sdk.utils.MyUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.newsdk.com.juhesdk.model.JuheCreatRoleModel;
import sdk.newsdk.com.juhesdk.model.JuheIninModel;
import sdk.newsdk.com.juhesdk.model.JuheLoginback;
import sdk.newsdk.com.juhesdk.model.JuhePayModel;
import sdk.newsdk.com.juhesdk.util.Base64Decoder;
import sdk.newsdk.com.juhesdk.util.Code;
import sdk.newsdk.com.juhesdk.util.PreferenceUtil;

public class juhexykjsdk {
	/**
	 * Replaced on every getInstance call, but the constructor reads the config asset with
	 * whichever context the first call passed.
	 */
	private static Context cxt;

	/**
	 * These are static, so they are shared and are overwritten by every initParamConfig and by the
	 * Bean overrides in httpInitLoad.
	 */
	private static String URL_Base = ""; // 地址
	private static String xy_gid = ""; // gid
	private static String xy_pid = ""; // pid

	/**
	 * Copies of the fields of configBeans[index], refreshed by initParamConfig. httpPay and
	 * httpCreatRole send nothing while uid is null or empty, so they only work after a login chain
	 * has stored a uid in the current entry.
	 */
	private String uid;
	private String uname;
	private String sid;
	private String gsid;

	/**
	 * Position in configBeans of the entry the running chain is talking to. Init, pay, role and
	 * realname move it up, and login moves it down.
	 */
	private int index;

	// 本地文件配置
	private List<JuheConfigBean> configBeans = new ArrayList<JuheConfigBean>();

	/**
	 * Every public entry point overwrites this, so the result of a chain still in flight goes to
	 * the listener of the latest call.
	 */
	private JuheXinyouListener mListener;

	private static juhexykjsdk singleton;

	private static final String TAG = juhexykjsdk.class.getSimpleName();

	/**
	 * Creates the instance on first use; later calls only replace the stored context.
	 */
	public static juhexykjsdk getInstance(Context context) {
		cxt = context;
		if (singleton == null) {
			singleton = new juhexykjsdk();
		}
		return singleton;
	}

	/**
	 * Each array element must carry url, pid and gid strings. A missing key raises JSONException,
	 * which stops parsing but keeps the entries already added. With an empty or unreadable asset
	 * the list stays empty, and the static URL, pid and gid keep their empty defaults.
	 */
	private juhexykjsdk() {
		String result = FileUtils.redAssetFile(cxt, "xxy_juhe_config.txt");
		if (MyUtil.isEmpty(result)) {
			Log.e(TAG, "配置文件异常，请联系客服!");
		} else {
			try {
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					String url = object.getString("url");
					String pid = object.getString("pid");
					String gid = object.getString("gid");
					JuheConfigBean juheConfigBean = new JuheConfigBean();
					juheConfigBean.setUrl(url);
					juheConfigBean.setPid(pid);
					juheConfigBean.setGid(gid);
					configBeans.add(juheConfigBean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "配置文件解析异常");
			}

		}
		// 默认
		if (configBeans.size() > 0) {
			// Entry 0 is the default target, so requests made before any chain runs go to the
			// first configured server.
			URL_Base = configBeans.get(0).getUrl();
			xy_pid = configBeans.get(0).getPid();
			xy_gid = configBeans.get(0).getGid();
		}
	}

	/**
	 * The result is dropped silently when no listener has been set.
	 */
	private void onNotifyCallBack(int code, Object msg) {
		if (mListener != null) {
			mListener.onSuccess(code, msg);
		}
	}

	/**
	 * A chain that stops on a failure goes back to entry 0, as a finished one does, so the next
	 * call walks every entry again.
	 */
	private void onChainFail(int code, Object msg) {
		// Resetting before notifying means that a listener which starts a new call from inside the
		// callback already sees entry 0's values.
		index = 0;
		initParamConfig();
		onNotifyCallBack(code, msg);
	}

	/**
	 * 初始化
	 * 
	 * @param juheIninModel 初始化参数
	 * @param mListener 回调
	 */
	public void init(JuheIninModel juheIninModel,
			final JuheXinyouListener mListener) {
		this.mListener = mListener;
		// A single entry with an empty pid takes its pid and gid from the game's init model. With
		// two or more entries the model values are ignored.
		if (configBeans.size() == 1
				&& "".equals(configBeans.get(0).getPid())) {
			configBeans.get(0).setPid(juheIninModel.getXy_pid());
			configBeans.get(0).setGid(juheIninModel.getXy_gid());
		}
		if(configBeans.size()>0){
			// Reloads entry 0 so the init chain's first request goes to the first server,
			// including any pid and gid just filled in.
			URL_Base = configBeans.get(0).getUrl();
			xy_pid = configBeans.get(0).getPid();
			xy_gid = configBeans.get(0).getGid();
		}
		httpInitLoad();
	}

	public void login(JuheXinyouListener mListener) {
		this.mListener = mListener;
		// The channel SDK answers through xinyouListener. On CallBack_Login that listener starts
		// the backward login chain through httpLogin.
		belvenor.getInstance(cxt).login(xinyouListener);
	}

	public void cutLogin(JuheXinyouListener mListener) {
		this.mListener = mListener;
		belvenor.getInstance(cxt).cutLogin(xinyouListener);
	}

	public void Pay(JuhePayModel payModel, JuheXinyouListener mListener) {
		this.mListener = mListener;
		httpPay(payModel);
	}

	public void creatRole(JuheCreatRoleModel creatRoleModel,
			JuheXinyouListener mListener) {
		this.mListener = mListener;
		// Type "0" marks creation and "1" marks an update. The type only chooses the failure code
		// and which channel call runs at the end of the chain.
		httpCreatRole(creatRoleModel, "0");
	}

	public void upRole(JuheCreatRoleModel creatRoleModel,
			JuheXinyouListener mListener) {
		this.mListener = mListener;
		httpCreatRole(creatRoleModel, "1");
	}

	public void realname(JuheXinyouListener mListener) {
		this.mListener = mListener;
		// The channel SDK's CallBack_Renzheng result starts httpRealname, which walks the entries
		// from the current index.
		belvenor.getInstance(cxt).realname(xinyouListener);
	}

	public void loginout(JuheXinyouListener mListener) {
		this.mListener = mListener;
		belvenor.getInstance(cxt).loginout(xinyouListener);
	}

	public void loginoutGame(JuheXinyouListener mListener) {
		this.mListener = mListener;
		belvenor.getInstance(cxt).loginoutGame(xinyouListener);
	}

	/**
	 * Loads every field of configBeans[index] into the working fields. index must lie inside the
	 * list, or get throws IndexOutOfBoundsException.
	 */
	private void initParamConfig() {
		URL_Base = configBeans.get(index).getUrl();
		xy_pid = configBeans.get(index).getPid();
		xy_gid = configBeans.get(index).getGid();
		uid = configBeans.get(index).getUid();
		uname = configBeans.get(index).getUname();
		sid = configBeans.get(index).getSid();
		gsid = configBeans.get(index).getGsid();
	}

	/**
	 * 聚合Http - Init
	 */
	private void httpInitLoad() {
		// When BeanCode is the string "true", each Bean value that is not its bracketed
		// placeholder overrides the URL, gid or pid. Each hop re-enters this method after
		// initParamConfig, so the override is applied on every hop and replaces that entry's own
		// values.
		if (Bean.BeanCode != null && Bean.BeanCode.length() > 0
				&& "true".equals(Bean.BeanCode)) {
			if (!"[BeanURL_Base]".equals(Bean.BeanURL_Base)) {
				URL_Base = Bean.BeanURL_Base;
			}
			if (!"[BeanGid]".equals(Bean.BeanGid)) {
				xy_gid = Bean.BeanGid;
			}
			if (!"[BeanPid]".equals(Bean.BeanPid)) {
				xy_pid = Bean.BeanPid;
			}
		}
		Log.e(TAG, URL_Base + "/api/shouyou/sdk/" + "?" + "xy_system=0"
				+ "&" + "xy_action=init" + "&" + "xy_pid=" + xy_pid + "&"
				+ "xy_gid=" + xy_gid);
		OkHttpUtils.post().url(URL_Base + "/api/shouyou/sdk/")
				.addParams("xy_system", "0").addParams("xy_action", "init")
				.addParams("xy_pid", xy_pid).addParams("xy_gid", xy_gid)
				.build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						onChainFail(JuheXinyouCallBackNumber.CallBack_StartFail, e.getMessage());
					}

					@Override
					public void onResponse(String response, int id) {
						Log.e(TAG, response);
						try {
							JSONObject object = new JSONObject(response);
							String code = object.getString("code");
							if ("1".equals(code)) {
								JSONObject data = object.getJSONObject("data");
								// getJSONObject throws JSONException for a missing key, which
								// lands in the catch below. A success with an empty data object
								// ends the chain here, with no further request and no callback,
								// and index stays where it is.
								if (data != null && data.length() > 0) {
									JSONObject down_parm = data
											.getJSONObject("down_parm");
									LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
									if (down_parm != null
											&& down_parm.length() > 0) {
										Iterator<String> paramKey = down_parm
												.keys();
										params.clear();
										while (paramKey.hasNext()) {
											String key = paramKey
													.next();
											String value = down_parm
													.getString(key);
											params.put(key, value);
										}
									}
									// Trace with three entries: hops run at index 0, 1 and 2.
									// After entry 2 answers, index becomes 3, which exceeds 2, so
									// index returns to 0 and entry 2's down_parm goes to the
									// channel SDK. Each response builds a fresh map, so down_parm
									// from earlier hops is discarded.
									index = index + 1;
									if (index > configBeans.size() - 1) {
										index = 0;
										initParamConfig();
										xyInitLoad(params);
									} else {
										initParamConfig();
										httpInitLoad();
									}
								}
							} else {
								Log.e(TAG, "初始化失败");
								// 异常
								String errorMsg = Code.Code(code, object, cxt);
								onChainFail(
										JuheXinyouCallBackNumber.CallBack_StartFail,
										errorMsg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Log.e(TAG, "初始化解析异常");
							onChainFail(JuheXinyouCallBackNumber.CallBack_StartFail, e.getMessage());
						}

					}
				});
	}

	/**
	 * 聚合Http - Login
	 */
	private void httpLogin(Object msg) {
		// The channel SDK is expected to pass a Map<String,String> here. Anything else fails this
		// cast. postdata is built only for the log line, before the xy_ keys are added.
		Map<String, String> map = (Map<String, String>) msg;
		String postdata = "";
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String mapKey = entry.getKey();
			String mapValue = entry.getValue();
			System.out.println(mapKey + ":" + mapValue);
			postdata = postdata + "&" + mapKey + "=" + mapValue;
		}
		// These puts go into the caller's map itself, so after this hop the channel SDK's map also
		// holds the xy_ keys.
		map.put("xy_system", "0");
		map.put("xy_pid", xy_pid);
		map.put("xy_gid", xy_gid);
		Log.e(TAG, URL_Base + "/api/shouyou/login/" + "?xy_system=0" + "&"
				+ "xy_pid=" + xy_pid + "&xy_gid=" + xy_gid + postdata);
		OkHttpUtils.post().url(URL_Base + "/api/shouyou/login/").params(map)
				.build().execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						onChainFail(JuheXinyouCallBackNumber.CallBack_LoginFail, e.getMessage());
					}

					@Override
					public void onResponse(String response, int id) {
						Log.e(TAG, response);
						try {
							JSONObject object = new JSONObject(response);
							String code = object.getString("code");
							if ("1".equals(code)) {
								JSONObject data = object.getJSONObject("data");
								if (data != null && data.length() > 0) {
									String Uid = data.getString("Uid");
									String Uname = data.getString("Uname");
									String Token = data.getString("Token");

									// Each entry keeps the account its own server returned. Pay
									// and role hops later load that account back through
									// initParamConfig.
									configBeans.get(index).setUid(Uid);
									configBeans.get(index).setUname(Uname);

									// Trace with three entries: entry 2 receives the channel SDK's
									// map, entry 1 receives the uid and uname entry 2 returned,
									// and entry 0 receives those from entry 1. Only entry 0's Uid,
									// Uname and Token reach the game.
									index = index - 1;
									if (index >= 0) {
										initParamConfig();
										Map<String, String> map1 = new HashMap<String, String>();
										map1.clear();
										map1.put("uid", Uid);
										map1.put("uname", Uname);
										httpLogin(map1);
									} else {
										index = 0;
										// Reloading entry 0 makes uid non-empty, which lets
										// httpPay and httpCreatRole send requests.
										initParamConfig();
										JuheLoginback juheLoginback = new JuheLoginback();
										juheLoginback.setUid(Uid);
										juheLoginback.setUname(Uname);
										juheLoginback.setToken(Token);
										Log.e(TAG, "登录成功");
										onNotifyCallBack(
												JuheXinyouCallBackNumber.CallBack_Login,
												juheLoginback);
									}
								}

							} else {
								Log.e(TAG, "登录失败");
								// 异常
								String errorMsg = Code.Code(code, object, cxt);
								onChainFail(
										JuheXinyouCallBackNumber.CallBack_LoginFail,
										errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e(TAG, "登录解析异常");
							onChainFail(JuheXinyouCallBackNumber.CallBack_LoginFail, e.getMessage());

						}
					}
				});
	}

	/**
	 * 聚合Http - Pay
	 */
	private void httpPay(final JuhePayModel payModel) {
		// Without a logged-in uid the method returns without a request or a callback.
		if (uid != null && uid.length() > 0) {
			String goodid = "";
			String goodname = "";
			String other = "";
			String money = "";
			String roleid = "";
			String rolename = "";
			String curcode = "";
			if (payModel != null) {
				goodid = payModel.getGoodid();
				goodname = payModel.getGoodname();
				other = payModel.getOther();
				money = payModel.getMoney();
				roleid = payModel.getRoleid();
				rolename = payModel.getRolename();
				curcode = payModel.getCurcode();
			}
			Log.e(TAG, URL_Base
					+ "/api/shouyou/sdk/"
					+ "?"
					+ "xy_action=pay"
					+ "&"
					+ "xy_system=0"
					+ "&"
					+ "xy_ext=xy_ext"
					+ "&"
					+ "xy_uid="
					+ uid
					+ "&"
					+ "xy_uname="
					+ uname
					+ "&"
					+ "xy_pid="
					+ xy_pid
					+ "&"
					+ "xy_gid="
					+ xy_gid
					+ "&"
					+ "xy_sid="
					+ sid
					+ "&"
					+ "xy_gsid="
					+ gsid
					+ "&"
					+ "other="
					+ other
					+ "&"
					+ "money="
					+ money
					+ "&"
					+ "goodid="
					+ goodid
					+ "&"
					+ "goodname="
					+ goodname
					+ "&"
					+ "roleid=" + roleid + "&" + "rolename=" + rolename + "&"
					+ "curcode=" + curcode);
			OkHttpUtils.post().url(URL_Base + "/api/shouyou/sdk/")
					.addParams("xy_action", "pay")
					.addParams("xy_system", "0")
					.addParams("xy_ext", "xy_ext").addParams("xy_uid", uid)
					.addParams("xy_uname", uname)
					.addParams("xy_pid", xy_pid).addParams("xy_gid", xy_gid)
					.addParams("xy_sid", sid).addParams("xy_gsid", gsid)
					.addParams("other", other).addParams("money", money)
					.addParams("goodid", goodid)
					.addParams("goodname", goodname).addParams("roleid", roleid)
					.addParams("rolename", rolename)
					.addParams("curcode", curcode).build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							onChainFail(JuheXinyouCallBackNumber.CallBack_PayFail, e.getMessage());
						}

						@Override
						public void onResponse(String response, int id) {
							Log.e(TAG, response);
							try {
								JSONObject object = new JSONObject(response);
								String code = object.getString("code");
								if ("1".equals(code)) {
									JSONObject data = object
											.getJSONObject("data");
									if (data != null && data.length() > 0) {
										Iterator<String> paramKey = data.keys();
										LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
										params.clear();
										while (paramKey.hasNext()) {
											String key = paramKey
													.next();
											String value = data
													.getString(key);
											params.put(key, value);
										}
										// Each hop's response drives the next. The money, other,
										// roleNumber and roleName from one entry's data become the
										// order for the next entry, while goodid, goodname and
										// curcode stay those of the game's original order. After
										// the last entry, that entry's whole data object goes to
										// the channel SDK as parameters.
										index = index + 1;
										if (index > configBeans.size() - 1) {
											index = 0;
											initParamConfig();
											xyPay(params);
										} else {
											initParamConfig();

											JuhePayModel payModel1 = new JuhePayModel();
											// A missing other, money, roleNumber or roleName key
											// raises JSONException, which ends the chain with
											// CallBack_PayFail.
											payModel1.setOther(data
													.getString("other"));
											payModel1.setMoney(data
													.getString("money"));
											payModel1.setGoodid(payModel == null ? "" : payModel
													.getGoodid());
											payModel1.setGoodname(payModel == null ? "" : payModel
													.getGoodname());
											payModel1.setRoleid(data
													.getString("roleNumber"));
											payModel1.setRolename(data
													.getString("roleName"));
											payModel1.setCurcode(payModel == null ? "" : payModel
													.getCurcode());
											httpPay(payModel1);
										}
									}
								} else {
									Log.e(TAG, "支付失败");
									// 异常
									String errorMsg = Code.Code(code, object, cxt);
									onChainFail(
											JuheXinyouCallBackNumber.CallBack_PayFail,
											errorMsg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Log.e(TAG, "支付解析异常");
								onChainFail(JuheXinyouCallBackNumber.CallBack_PayFail, e.getMessage());
							}

						}
					});
		}
	}

	/**
	 * 聚合Http - Role
	 */
	private void httpCreatRole(final JuheCreatRoleModel creatRoleModel,
			final String type) {
		// Same uid requirement as httpPay: before a login completes, nothing is sent.
		if (uid != null && uid.length() > 0) {

			String rolename = "";
			String roleid = "";
			String professional = "";
			String level = "";
			String fighting = "";
			String experience = "";
			String conversion = "";
			String xy_gsid = "";
			String xy_gsname = "";
			String sex = "";
			String coins = "";
			String roledata = "";
			String createtime = "";

			if (creatRoleModel != null) {
				rolename = creatRoleModel.getRolename();
				roleid = creatRoleModel.getRoleid();
				professional = creatRoleModel.getProfessional();
				level = creatRoleModel.getLevel();
				fighting = creatRoleModel.getFighting();
				experience = creatRoleModel.getExperience();
				conversion = creatRoleModel.getConversion();
				// The model's sid is sent as xy_gsid. xy_sid instead sends the entry's stored sid,
				// which a role response updates further below.
				xy_gsid = creatRoleModel.getSid();
				xy_gsname = creatRoleModel.getSname();

				sex = creatRoleModel.getSex();
				coins = creatRoleModel.getCoins();
				roledata = creatRoleModel.getRoleData();
				createtime = creatRoleModel.getCreateTime();
				// Stored before the request, so it is kept even if the request fails. The gsid
				// field itself changes only at the next initParamConfig.
				configBeans.get(index).setGsid(xy_gsid);
			}
			Log.e(TAG,
					URL_Base
							+ "/api/shouyou/sdk/"
							+ "?"
							+ "xy_action=role"
							+ "&"
							+ "xy_system=0"
							+ "&"
							+ "xy_ext=xy_ext"
							+ "&"
							+ "xy_uid="
							+ uid
							+ "&"
							+ "xy_uname="
							+ uname
							+ "&"
							+ "xy_pid="
							+ xy_pid
							+ "&"
							+ "xy_gid="
							+ xy_gid
							+ "&"
							+ "xy_gsid="
							+ xy_gsid
							+ "&"
							+ "xy_sid="
							+ sid
							+ "&"
							+ "xy_gsname="
							+ xy_gsname
							+ "&"
							+ "roleid="
							+ roleid
							+ "&"
							+ "rolename="
							+ rolename
							+ "&"
							+ "level="
							+ level
							+ "&"
							+ "professional="
							+ professional
							+ "&"
							+ "conversion="
							+ conversion
							+ "&"
							+ "fighting="
							+ fighting
							+ "&"
							+ "experience="
							+ experience
							+ "&"
							+ "roledata="
							+ roledata
							+ "&"
							+ "sex="
							+ sex
							+ "&"
							+ "coins=" + coins + "&" + "createtime=" + createtime);
			OkHttpUtils.post().url(URL_Base + "/api/shouyou/sdk/")
					.addParams("xy_action", "role")
					.addParams("xy_system", "0")
					.addParams("xy_ext", "xy_ext")
					.addParams("xy_uid", uid)
					.addParams("xy_uname", uname)
					.addParams("xy_pid", xy_pid)
					.addParams("xy_gid", xy_gid)
					.addParams("xy_gsid", xy_gsid)
					.addParams("xy_sid", sid)
					.addParams("xy_gsname", xy_gsname)
					.addParams("roleid", roleid)
					.addParams("rolename", rolename)
					.addParams("level", level)
					.addParams("professional", professional)
					.addParams("conversion", conversion)
					.addParams("fighting", fighting)
					.addParams("experience", experience)
					.addParams("roledata", roledata).addParams("sex", sex)
					.addParams("coins", coins)
					.addParams("createtime", createtime).build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							onChainFail("0".equals(type) ? JuheXinyouCallBackNumber.CallBack_CreatRoleFail
									: JuheXinyouCallBackNumber.CallBack_RoleFail, e.getMessage());
						}

						@Override
						public void onResponse(String response, int id) {
							Log.e(TAG, response);
							try {
								JSONObject object = new JSONObject(response);
								String code = object.getString("code");
								if ("1".equals(code)) {
									JSONObject data = object
											.getJSONObject("data");
									if (data != null && data.length() > 0) {
										JSONObject xinyou_parm = data
												.getJSONObject("xinyou_parm");
										if (xinyou_parm != null
												&& xinyou_parm.length() > 0) {
											// Saved in the entry that answered, before index
											// moves, so later pay and role calls to that server
											// send it as xy_sid.
											String xy_sid = xinyou_parm
													.getString("xy_sid");
											if (xy_sid != null
													&& xy_sid.length() > 0) {
												configBeans.get(index).setSid(
														xy_sid);
											}
										}
										JSONObject down_parm = data
												.getJSONObject("down_parm");
										// Unlike init, an empty down_parm here ends the chain with
										// no callback, even when xinyou_parm was stored.
										if (down_parm != null
												&& down_parm.length() > 0) {
											Iterator<String> paramKey = down_parm
													.keys();
											LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
											params.clear();
											while (paramKey.hasNext()) {
												String key = paramKey
														.next();
												String value = down_parm
														.getString(key);
												params.put(key, value);
											}

											// The same creatRoleModel is resent to every entry,
											// whereas pay rebuilds its order from each response.
											index = index + 1;
											if (index > configBeans.size() - 1) {
												index = 0;
												initParamConfig();
												if ("0".equals(type)) {
													xyCreatrole(params);
												} else {
													xyUpdaterole(params);
												}
											} else {
												initParamConfig();
												httpCreatRole(
														creatRoleModel, type);
											}
										}
									}
								} else {
									// 异常
									Log.e(TAG, "上传角色失败");
									String errorMsg = Code.Code(code, object, cxt);
									if ("0".equals(type)) {
										onChainFail(
												JuheXinyouCallBackNumber.CallBack_CreatRoleFail,
												errorMsg);
									} else {
										onChainFail(
												JuheXinyouCallBackNumber.CallBack_RoleFail,
												errorMsg);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Log.e(TAG, "上传角色解析异常");
								onChainFail("0".equals(type) ? JuheXinyouCallBackNumber.CallBack_CreatRoleFail
										: JuheXinyouCallBackNumber.CallBack_RoleFail, e.getMessage());

							}
						}
					});
		}
	}

	/**
	 * 聚合Http - Realname
	 */
	private void httpRealname(final Object msg) {
		// The channel SDK's realname map is reused on every hop. The puts below overwrite the xy_
		// keys with the current entry's values, and from the second hop on the postdata log line
		// also lists the previous hop's xy_ keys.
		Map<String, String> map = (Map<String, String>) msg;
		String postdata = "";
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String mapKey = entry.getKey();
			String mapValue = entry.getValue();
			System.out.println(mapKey + ":" + mapValue);
			postdata = postdata + "&" + mapKey + "=" + mapValue;
		}

		map.put("xy_action", "realname");
		map.put("xy_system", "0");
		map.put("xy_ext", "");
		map.put("xy_pid", xy_pid);
		map.put("xy_uid", uid);
		map.put("xy_gid", xy_gid);
		Log.e(TAG, URL_Base + "/api/shouyou/sdk/" + "?xy_action=realname&"
				+ "xy_system=0" + "&xy_ext=&" + "xy_pid=" + xy_pid + "&"
				+ "xy_uid=" + uid + "&" + "xy_gid=" + xy_gid + postdata);
		OkHttpUtils.post().url(URL_Base + "/api/shouyou/sdk/").params(map)
				.build().execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						onChainFail(JuheXinyouCallBackNumber.CallBack_RenzhengFail, e.getMessage());
					}

					@Override
					public void onResponse(String response, int id) {
						Log.e(TAG, response);
						try {
							JSONObject object = new JSONObject(response);
							String code = object.getString("code");
							if ("1".equals(code)) {
								JSONObject data = object.getJSONObject("data");
								if (data != null && data.length() > 0) {
									// The chain starts at whatever index holds, which is 0 after
									// any finished or failed chain. The content of data is not
									// read; only its being non-empty moves the chain to the next
									// entry.
									index = index + 1;
									if (index > configBeans.size() - 1) {
										index = 0;
										initParamConfig();
										Log.e(TAG, "实名认证成功");
										onNotifyCallBack(
												JuheXinyouCallBackNumber.CallBack_Renzheng,
												"");
									} else {
										initParamConfig();
										httpRealname(msg);
									}
								}
							} else {
								Log.e(TAG, "实名认证失败");
								// 异常
								String errorMsg = Code.Code(code, object, cxt);
								onChainFail(
										JuheXinyouCallBackNumber.CallBack_RenzhengFail,
										errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e(TAG, "实名认证解析异常");
							onChainFail(JuheXinyouCallBackNumber.CallBack_RenzhengFail, e.getMessage());

						}
					}
				});
	}

	/**
	 * XY- Init
	 */
	private void xyInitLoad(LinkedHashMap<String, String> parm) {
		Log.e(TAG, parm.toString());
		// Each xy method hands the final hop's parameters to the channel SDK, whose answer returns
		// through xinyouListener.
		belvenor.getInstance(cxt).init(parm, xinyouListener);
	}

	/**
	 * XY - Pay
	 */
	private void xyPay(LinkedHashMap<String, String> parm) {
		Log.e(TAG, parm.toString());
		belvenor.getInstance(cxt).Pay(parm, xinyouListener);
	}

	/**
	 * XY - Creatrole
	 */
	private void xyCreatrole(LinkedHashMap<String, String> parm) {
		Log.e(TAG, parm.toString());
		belvenor.getInstance(cxt).creatRole(parm, xinyouListener);
	}

	/**
	 * XY - UpRrole
	 */
	private void xyUpdaterole(LinkedHashMap<String, String> parm) {
		Log.e(TAG, parm.toString());
		belvenor.getInstance(cxt).upRole(parm, xinyouListener);
	}

	/**
	 * Routes channel SDK results. CallBack_Renzheng, CallBack_Login and CallBack_CutLogin start
	 * server chains, each other listed code is passed to the game unchanged, and codes not listed
	 * are dropped.
	 */
	private final XinyouListener xinyouListener = new XinyouListener() {

		@Override
		public void onSuccess(int code, Object msg) {
			if (code == JuheXinyouCallBackNumber.CallBack_Renzheng) {
				httpRealname(msg);
			}
			if (code == JuheXinyouCallBackNumber.CallBack_LoginExitGame) {
				Log.e(TAG, "退出游戏成功");
				onNotifyCallBack(JuheXinyouCallBackNumber.CallBack_LoginExitGame, msg);
			}
			if (code == JuheXinyouCallBackNumber.CallBack_Start) {
				Log.e(TAG, "初始化成功");
				onNotifyCallBack(JuheXinyouCallBackNumber.CallBack_Start, msg);
			}

			if (code == JuheXinyouCallBackNumber.CallBack_Login) {
				// Login starts at the last entry so that entry 0, the first configured server,
				// answers last and supplies the result.
				index = configBeans.size() - 1;
				initParamConfig();
				httpLogin(msg);
			}

			// Switching account walks the entries in reverse from the last one, as login does.
			if (code == JuheXinyouCallBackNumber.CallBack_CutLogin) {
				index = configBeans.size() - 1;
				initParamConfig();
				httpLogin(msg);
			}

			if (code == JuheXinyouCallBackNumber.CallBack_LoginExit) {
				Log.e(TAG, "注销登录成功");
				onNotifyCallBack(JuheXinyouCallBackNumber.CallBack_LoginExit, msg);
			}

			if (code == JuheXinyouCallBackNumber.CallBack_CreatRole) {
				Log.e(TAG, "创建角色成功");
				onNotifyCallBack(JuheXinyouCallBackNumber.CallBack_CreatRole, msg);
			}

			if (code == JuheXinyouCallBackNumber.CallBack_Role) {
				Log.e(TAG, "更新角色成功");
				onNotifyCallBack(JuheXinyouCallBackNumber.CallBack_Role, msg);
			}

			if (code == JuheXinyouCallBackNumber.CallBack_PaySuccess) {
				Log.e(TAG, "支付成功");
				onNotifyCallBack(JuheXinyouCallBackNumber.CallBack_PaySuccess, msg);
			}

			if (code == JuheXinyouCallBackNumber.CallBack_LoginFail) {
				Log.e(TAG, "登录失败");
				onNotifyCallBack(JuheXinyouCallBackNumber.CallBack_LoginFail, msg);
			}

			if (code == JuheXinyouCallBackNumber.CallBack_CreatRoleFail) {
				Log.e(TAG, "创建角色失败");
				onNotifyCallBack(JuheXinyouCallBackNumber.CallBack_CreatRoleFail,
						msg);
			}

			if (code == JuheXinyouCallBackNumber.CallBack_RoleFail) {
				Log.e(TAG, "更新角色失败");
				onNotifyCallBack(JuheXinyouCallBackNumber.CallBack_RoleFail, msg);
			}

			if (code == JuheXinyouCallBackNumber.CallBack_PayExit) {
				Log.e(TAG, "退出支付");
				onNotifyCallBack(JuheXinyouCallBackNumber.CallBack_PayExit, msg);
			}

			if (code == JuheXinyouCallBackNumber.CallBack_PayFail) {
				Log.e(TAG, "支付失败");
				onNotifyCallBack(JuheXinyouCallBackNumber.CallBack_PayFail, msg);
			}

			if (code == JuheXinyouCallBackNumber.CallBack_LoginExitFail) {
				Log.e(TAG, "注销登录失败");
				onNotifyCallBack(JuheXinyouCallBackNumber.CallBack_LoginExitFail,msg);
			}

			if (code == JuheXinyouCallBackNumber.CallBack_StartFail) {
				Log.e(TAG, "初始化失败");
				onNotifyCallBack(JuheXinyouCallBackNumber.CallBack_StartFail, msg);
			}

		}
	};

	// 悬浮球显示
	public void showFlat() {
		belvenor.getInstance(cxt).showFlat();
	}

	// 悬浮球隐藏
	public void hindFlat() {
		belvenor.getInstance(cxt).hindFlat();
	}

	/**
	 * These lifecycle methods forward to the channel SDK through belvenor.getInstance(cxt), using
	 * the context held by the latest getInstance call.
	 */
	public void juheonCreate() {
		belvenor.getInstance(cxt).juheonCreate();
	}

	public void juheonStart() {
		belvenor.getInstance(cxt).juheonStart();
	}

	public void juheonResume() {
		belvenor.getInstance(cxt).juheonResume();
	}

	public void juheonPause() {
		belvenor.getInstance(cxt).juheonPause();
	}

	public void juheonStop() {
		belvenor.getInstance(cxt).juheonStop();
	}

	public void juheonRestart() {
		belvenor.getInstance(cxt).juheonRestart();
	}

	public void juheonDestroy() {
		belvenor.getInstance(cxt).juheonDestroy();
	}

	public void juheonNewIntent(Intent newIntent) {
		belvenor.getInstance(cxt).juheonNewIntent(newIntent);
	}

	public void juheonActivityResult(int requestCode, int resultCode, Intent data) {
		belvenor.getInstance(cxt).juheonActivityResult(requestCode, resultCode, data);
	}

	public void juheonWindowFocusChanged(boolean hasFocus) {
		belvenor.getInstance(cxt).juheonWindowFocusChanged(hasFocus);
	}

	public void juheonBackPressed() {
		belvenor.getInstance(cxt).juheonBackPressed();
	}

	/**
	 * Reads an encrypted properties entry from the app's own APK, decrypts it and stores its pid,
	 * gid and server URL in preferences under the jh_ keys. An IOException while reading leaves
	 * ret empty, and then nothing is stored.
	 */
	private void getproperty() {
		ApplicationInfo appinfo = cxt.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		String ret = "";
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();

			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				// Only the first matching entry is read. An entry whose size is 0 or unknown (-1)
				// is skipped, but the loop still stops.
				if (entryName.startsWith("META-INF/xinyousdk.properties")) {
					if (entry.getSize() > 0) {
						// 使用输入流获取内容
						InputStream input = zipfile.getInputStream(entry);
						BufferedReader br = new BufferedReader(
								new InputStreamReader(input));
						// Lines are joined without separators, so Base64 text wrapped over several
						// lines decodes as one string.
						String line = "";
						while ((line = br.readLine()) != null) {
							ret += line;
						}
						br.close();
					}
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
					zipfile = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (ret != null && ret.length() > 0) {
			try {
				if (ret != null && ret.length() > 0) {
					// The same 16-character string serves as both the AES key and the IV.
					String gstr_Apk_Vkey = getkey("xinyoukeji");
					String juhe = decrypt(ret, gstr_Apk_Vkey, gstr_Apk_Vkey);
					JSONObject object = new JSONObject(juhe);
					String pid = object.getString("xy_pid");
					String gid = object.getString("xy_gid");
					String url = object.getString("xy_server_url");
					// Only non-empty values are written, so an empty field leaves any value stored
					// earlier in place.
					if (pid != null && pid.length() > 0) {
						PreferenceUtil.putString(cxt, "jh_pid", pid);
					}
					if (gid != null && gid.length() > 0) {
						PreferenceUtil.putString(cxt, "jh_gid", gid);
					}
					if (url != null && url.length() > 0) {
						PreferenceUtil.putString(cxt, "jh_server_url", url);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Left-pads the input with '0' characters to exactly 16, the AES-128 key length; for example,
	 * a 10-character input gets six leading zeros. The input must be at most 16 characters, since
	 * a longer one gives a negative start index, which StringBuilder.replace rejects with an
	 * exception.
	 */
	private String getkey(String vkey) {
		int gstr_Apk_Vkey_Len = vkey.length();
		int gstr_Default_Vkey = 16 - gstr_Apk_Vkey_Len;
		String gstr_Temp_Vkey = "0000000000000000";

		StringBuilder sb = new StringBuilder(gstr_Temp_Vkey);
		sb.replace(gstr_Default_Vkey, 16, vkey);
		gstr_Temp_Vkey = sb.toString();
		return gstr_Temp_Vkey;
	}

	private final String CIPHERMODEPADDING = "AES/CBC/PKCS7Padding";
	private SecretKeySpec skforAES = null; // 密钥

	/**
	 * Base64-decodes src, then AES/CBC-decrypts it with the ASCII bytes of key and the bytes of
	 * iv. Returns null when the cipher yields nothing.
	 */
	private String decrypt(String src, String key, String iv) {
		String str = null;
		// The IV uses the platform default charset while the key uses ASCII; for an ASCII string
		// both give the same bytes.
		byte[] raw = iv.getBytes();
		try {
			byte[] key_ = key.getBytes("ASCII");
			this.skforAES = new SecretKeySpec(key_, "AES");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		IvParameterSpec IV = new IvParameterSpec(raw);
		byte[] encrypted1 = Base64Decoder.decodeToBytes(src);
		byte[] ret = decrypt(CIPHERMODEPADDING, skforAES, IV, encrypted1);
		if (ret != null && ret.length > 0) {
			str = new String(ret);
		}
		return str;
	}

	/**
	 * Any exception from getInstance, init or doFinal is swallowed and null is returned, so a
	 * wrong key, bad padding or unsupported transformation all look like empty output to the
	 * caller.
	 */
	private byte[] decrypt(String padding, SecretKey key, IvParameterSpec iv,
			byte[] data) {
		byte[] decryptedText = null;
		try {
			Cipher cipher = Cipher.getInstance(padding);
			cipher.init(Cipher.DECRYPT_MODE, key, iv);
			decryptedText = cipher.doFinal(data);
		} catch (Exception e) {
		}
		return decryptedText;
	}

}
