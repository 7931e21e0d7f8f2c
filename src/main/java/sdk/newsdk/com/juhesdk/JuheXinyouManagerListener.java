/*
 * Process-wide singleton that holds two callbacks. The setters overwrite any earlier listener.
 * success forwards to the JuheXinyouListener and callback forwards to the
 * JuheXinyouBottomListener, each without checking for null, so the matching setter must run first.
 */
package sdk.newsdk.com.juhesdk;

public class JuheXinyouManagerListener {
    private static final JuheXinyouManagerListener sington = new JuheXinyouManagerListener();
    private JuheXinyouListener mListener;
    private JuheXinyouBottomListener xinyouBottomListener;

    private JuheXinyouManagerListener(){}

    public static JuheXinyouManagerListener getInstance(){
        return sington;
    }


    public void setConnectionStateListener(JuheXinyouListener listener){
        this.mListener = listener;
    }

    public void setConnectionStateBottomListener(JuheXinyouBottomListener listener){
        this.xinyouBottomListener = listener;
    }
    /**
     * Throws NullPointerException if setConnectionStateListener has not been called first.
     */
    public void success(int code, String obj){
        mListener.onSuccess(code,obj);
    }
    /**
     * Throws NullPointerException if setConnectionStateBottomListener has not been called first.
     */
    public void callback(int state, String obj){
        xinyouBottomListener.callback(state, obj);
    }
}
