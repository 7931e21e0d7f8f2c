/*
 * Application subclass whose onCreate only runs the platform default.
 */
package com.belvenor;

import android.app.Application;

public class BelveNorApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
