/*
 * Callback that receives an int state and a string payload, and is invoked through
 * JuheXinyouManagerListener.callback.
 */
package sdk.newsdk.com.juhesdk;

public interface JuheXinyouBottomListener {
    void callback(int state, String obj);
}
