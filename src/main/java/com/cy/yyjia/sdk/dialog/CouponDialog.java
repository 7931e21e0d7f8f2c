/*
 * Popup that shows a coupon picture fetched from a URL and, when tapped, opens a link in an in-app
 * web view dialog. The three-argument constructor stores the link and image URLs and shows itself
 * right away. initViews then downloads the picture on a background thread and passes it back
 * through a Handler that sets it on the image view. The web view dialog is chosen to match the
 * current screen orientation.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.cy.yyjia.sdk.util.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CouponDialog extends BaseDialog2 implements View.OnClickListener {
    private ImageView closeButton,couponBackground,getCouponButton;
    private String dumpUrl, imageUrl;
    private Bitmap couponBitmap;
    /**
     * This Handler binds to the looper of the thread that constructs the dialog. It sets the
     * downloaded bitmap only when the message carries the "100" marker that the download thread
     * sends.
     */
    private Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj.equals("100")) {
                couponBackground.setImageBitmap(couponBitmap);
            }
        }
    };

    /**
     * A no-argument constructor lets the framework recreate the fragment. A dialog built this way
     * has null URLs.
     */
    public CouponDialog(){}

    public CouponDialog(Activity activity, String dumpUrl, String imageUrl) {
        this.activity = activity;
        this.dumpUrl=dumpUrl;
        this.imageUrl=imageUrl;
        showDialog(activity);
    }

    /**
     * Returns null when the URL cannot be parsed or when an I/O error occurs; errors are printed,
     * not thrown. decodeStream also returns null for data it cannot decode. The connection is
     * always disconnected in the finally block.
     */
    public Bitmap downloadBitmap(String url) {
        HttpURLConnection conn = null;
        InputStream is = null;
        URL imageUrl = null;
        Bitmap bitmap = null;
        try {
            imageUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        try {
            conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
        }
        return bitmap;
    }
    @Override
    protected void initViews(View view) {
        closeButton = view.findViewById(ResourceUtil.getId(activity, "iv_close"));
        couponBackground = view.findViewById(ResourceUtil.getId(activity, "iv_coupon_bg"));
        getCouponButton = view.findViewById(ResourceUtil.getId(activity, "iv_get_coupon"));
        // The download runs off the calling thread because network access is not allowed on the
        // main thread. The result reaches the view only through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // couponBitmap may be null here. The handler still receives the marker and sets
                // the null bitmap on the image view.
                couponBitmap = downloadBitmap(imageUrl);
                Message message = Message.obtain();
                message.obj = "100";
                imageHandler.sendMessage(message);
            }
        }).start();

        closeButton.setOnClickListener(this);
        getCouponButton.setOnClickListener(this);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtil.getId(activity, "iv_close")) {
            dismissIfShowing();
        }else if (id==ResourceUtil.getId(activity, "iv_get_coupon")){
            // The orientation is read before dismissing, so the choice of web view dialog does not
            // depend on the dialog still being attached.
            Configuration configuration = activity.getResources().getConfiguration();
            dismissIfShowing();
            // Portrait opens PortraitWebViewDialog. Any other orientation, including landscape,
            // opens WebViewDialog. Both get the stored link URL.
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
                new PortraitWebViewDialog(activity,dumpUrl).addToActivity(activity);
            }
            else{
                new WebViewDialog(activity,dumpUrl).addToActivity(activity);
            }
        }
    }

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_coupontip";
    }
}
