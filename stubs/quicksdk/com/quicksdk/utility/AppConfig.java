/* Stand-in for the QuickSDK client library (not served by any registry): only the members this app calls or implements. */
package com.quicksdk.utility;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * The channel configuration packed with the app: assets/quicksdk_config.properties.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private Properties config;
    private String productCode;

    public static AppConfig getInstance() {
        return instance;
    }

    public synchronized void load(Context context) {
        if (config != null || context == null) {
            return;
        }
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("quicksdk_config.properties")) {
            properties.load(in);
        } catch (Exception e) {
            Log.e("QuickSDK", "no quicksdk_config.properties", e);
        }
        config = properties;
    }

    public String getConfigValue(String key) {
        return config == null ? null : config.getProperty(key);
    }

    public String getChannelType() {
        return getConfigValue("quicksdk_channel_name");
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductCode() {
        return productCode;
    }
}
