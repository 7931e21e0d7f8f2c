/*
 * Application subclass that adds nothing to BelveNorApplication, because onCreate only calls
 * super.
 */
package sdk.newsdk.com.juhesdk;

import com.belvenor.BelveNorApplication;

public class JuheApplication extends BelveNorApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
