package sdk.newsdk.com.juhesdk;

/**
 * Result callback to the game: code from JuheXinyouCallBackNumber, msg the payload of that code.
 */
public interface JuheXinyouListener {
    /**
     * The type of msg depends on code, so check code before casting.
     */
    void onSuccess(int code, Object msg);
}
