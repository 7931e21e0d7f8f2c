/*
 * Sends a payment through juhexykjsdk and reports the outcome to QuickSDK's pay notifier. pay
 * stores the order and the QuickSDK order ID in instance fields. It then fills a JuhePayModel from
 * the order and from role info registered with CheckGameRoleInfo, and starts the payment with a
 * listener. The listener maps the SDK's result codes to paySuccessed, payCanceled or payFailed,
 * which read the stored fields, so what they report reflects the most recent pay call. Each
 * notifier call is skipped when no notifier is set.
 */
package com.quicksdk.apiadapter.wan5144;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import sdk.newsdk.com.juhesdk.JuheXinyouCallBackNumber;
import sdk.newsdk.com.juhesdk.JuheXinyouListener;
import sdk.newsdk.com.juhesdk.juhexykjsdk;
import sdk.newsdk.com.juhesdk.model.JuhePayModel;

public class PayAdapter implements IPayAdapter {
	/**
	 * The QuickSDK order ID for the current payment; getOrderId falls back to the game's order ID
	 * when it is empty.
	 */
	private String payOrderId;
	private OrderInfo orderInfo;
	private String logTag = ActivityAdapter.logTag;

	private static class AdapterHolder {
		static PayAdapter instance = new PayAdapter();
	}

	public static PayAdapter getInstance() {
		return AdapterHolder.instance;
	}

	@Override
	public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {

	}

	public String getCallbackURL() {
		// Used only when the config's callbackUrl is null or empty; it is built from the channel
		// type and the product code.
		String defaultCallback = "http://callback.sdk.quicksdk.net/callback/" + AppConfig.getInstance().getChannelType() + "/" + AppConfig.getInstance().getProductCode();

		String callbackURL = AppConfig.getInstance().getConfigValue("callbackUrl");

		return TextUtils.isEmpty(callbackURL) ? defaultCallback : callbackURL;
	}

	/**
	 * 获取商品描述
	 * 
	 * @return
	 */
	public String getGoodsDes() {
		// A count of 1 shows just the name. A count of 3 with the name Gems gives "3Gems", because
		// the int is concatenated in front of the name.
		return (orderInfo.getCount() == 1 ? "" : orderInfo.getCount()) + orderInfo.getGoodsName();
	}

	/**
	 * 获取订单ID
	 * 
	 * @return
	 */
	public String getOrderId() {
		if (TextUtils.isEmpty(payOrderId)) {
			return orderInfo.getCpOrderID();
		} else {
			return payOrderId;
		}
	}

	@Override
	public String getPayParams() {
		return null;
	}

	@Override
	public void pay(Activity activity, String quicksdkOrderId, String transactionNumber, OrderInfo orderInfo, GameRoleInfo roleInfo) {
		Log.d(logTag, "pay");
		// orderInfo is not stored yet at this point, so payFailed reads the previous order, or
		// reports no order ID if there has never been one.
		if (null == orderInfo) {
			Log.e(logTag, "pay orderInfo is null error, return");
			payFailed("没有订单信息");
			return;
		}
		this.payOrderId = quicksdkOrderId;
		this.orderInfo = orderInfo;

		try {
			// The role info must be registered first, since the role ID and name below are read
			// back from CheckGameRoleInfo.
			CheckGameRoleInfo.setGameRoleInfo(roleInfo);
			String payOrderId = getOrderId();
			String sumprice = String.valueOf(orderInfo.getAmount());
			String goodsid = orderInfo.getGoodsID();
			String goodname = orderInfo.getGoodsName();
			String roleid = CheckGameRoleInfo.getGameRoleID();
			String rolename = CheckGameRoleInfo.getGameRoleName();
			JuhePayModel mJuhePayModel = new JuhePayModel();
			mJuhePayModel.setOther(payOrderId);
			Log.d(logTag, "money:" + sumprice);
			mJuhePayModel.setMoney(sumprice);
			mJuhePayModel.setGoodid(goodsid);
			mJuhePayModel.setGoodname(goodname);
			mJuhePayModel.setRoleid(roleid);
			mJuhePayModel.setRolename(rolename);
			mJuhePayModel.setCurcode("");
			juhexykjsdk.getInstance(activity).Pay(mJuhePayModel, new JuheXinyouListener() {
				@Override
				public void onSuccess(int code, Object data) {
					// Each code is checked on its own; a code that matches none of the three makes
					// no notifier call.
					if (code == JuheXinyouCallBackNumber.CallBack_PaySuccess) {
						paySuccessed();
					}
					if (code == JuheXinyouCallBackNumber.CallBack_PayExit) {
						payCanceled();
					}
					if (code == JuheXinyouCallBackNumber.CallBack_PayFail) {
						payFailed("支付失败");
					}
				}
			});
		} catch (Exception ex) {
			// Any exception while building or starting the payment is reported to the collector
			// and then turned into a failure notice.
			ExCollector.reportError(ex, ExNode.PAY);
			payFailed(ex);
		}

	}

	public void payCanceled() {
		Log.d(logTag, "pay canceled");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderID());
		}
	}

	public void payFailed(String failedMessage) {
		Log.e(logTag, "pay failed: " + failedMessage);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// A null order or message becomes an empty string, so this overload also works before
			// any order has been stored.
			QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(), failedMessage == null ? "" : failedMessage, "");
		}
	}

	public void payFailed(Throwable t) {
		Log.e(logTag, "pay failed");
		SdkAdapter.printThrowableInfo(t);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), t.getMessage(), "");
		}

	}

	/**
	 * 支付成功
	 */
	public void paySuccessed() {
		Log.d(logTag, "pay success");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier().onSuccess(payOrderId, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
		}
	}

}
