/* Stand-in for the QuickSDK client library (not served by any registry): only the members this app calls or implements. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    /**
     * The client makes its own order id for each payment and hands it to the channel with the game's order.
     */
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        IPayAdapter adapter = Channel.pay(activity);
        if (adapter != null) {
            String orderId = "Q" + System.currentTimeMillis();
            adapter.pay(activity, orderId, orderId, orderInfo, roleInfo);
        } else if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "channel adapter missing", "");
        }
    }
}
