/*
 * Application class that adds nothing beyond running JuheApplication's onCreate.
 */
package sdk.newsdk.com.newjiajiademo;

import sdk.newsdk.com.juhesdk.JuheApplication;

public class MyAppliction extends JuheApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
