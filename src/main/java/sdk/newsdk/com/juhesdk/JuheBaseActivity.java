package sdk.newsdk.com.juhesdk;

import android.app.Activity;

/**
 * Superclass of the older util.juhexykjsdk, which is created with new and never launched.
 */
public class JuheBaseActivity extends Activity {
}
