/*
 * Keeps one draggable ball per activity, added to that activity's window through WindowManager.
 * getInstance swaps instances when the activity changes and first removes the old ball from its
 * window. show adds the view once and afterwards only changes its visibility, while remove takes
 * it off the window. While dragging, the touch listener moves the window layout. It swallows the
 * release at the end of a drag, so only a tap reaches the click listener, which opens a
 * full-screen dialog with a JavaScript-enabled web page for the game.
 */
package com.cy.yyjia.sdk.floatball;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.config.ApiUrls;
import com.cy.yyjia.sdk.data.AccountStorage;
import com.cy.yyjia.sdk.util.AppLauncher;
import com.cy.yyjia.sdk.util.DensityUtil;
import com.cy.yyjia.sdk.util.ResourceUtil;
import com.tencent.smtt.sdk.WebView;

/**
 * The draggable ball on the game's window; a tap opens the user centre page with SdkJs.
 */
public class FloatBall {
    /**
     * A single shared instance tied to one activity; it is replaced, not reused, when another
     * activity asks.
     */
    private static FloatBall instance;
    private final Activity activity;
    private final ImageView ballView;
    private final WindowManager.LayoutParams params;
    /**
     * True while ballView is attached to the window manager. It guards against adding the view
     * twice or removing a detached view, and it gates dragging.
     */
    private boolean added;

    public static FloatBall getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            if (instance != null) {
                instance.remove();
            }
            instance = new FloatBall(activity);
        }
        return instance;
    }

    private FloatBall(Activity activity) {
        this.activity = activity;
        ballView = new ImageView(activity);
        ballView.setId(ResourceUtil.getId(activity, "iv_float_ball"));
        ballView.setImageResource(ResourceUtil.getDrawableId(activity, "yyj_sdk_ic_float_ball"));
        // A 48dp square, converted to pixels for the window layout params.
        int size = DensityUtil.dip2px(activity, 48);
        // An application-level window that never takes focus, so key input stays with the game; it
        // is translucent so the icon's transparent parts show through.
        params = new WindowManager.LayoutParams(size, size, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Top-left gravity makes x and y plain pixel offsets from the window's top-left corner, so
        // the ball starts at the left edge, 100dp down.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.y = DensityUtil.dip2px(activity, 100);
        ballView.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int startX, startY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // Remembers where the ball was at touch-down; each move is applied as an
                    // offset from this point rather than added up step by step.
                    startX = params.x;
                    startY = params.y;
                    moved = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE && added) {
                    params.x = startX + (int) (event.getRawX() - downX);
                    params.y = startY + (int) (event.getRawY() - downY);
                    // A combined offset of more than 10 px counts as a drag, e.g. 6 right and 5
                    // down gives 11. Once true, the flag stays true until the next down, even if
                    // the ball is dragged back.
                    moved |= Math.abs(params.x - startX) + Math.abs(params.y - startY) > 10;
                    activity.getWindowManager().updateViewLayout(ballView, params);
                }
                // a drag ends without the tap that opens the user centre
                return event.getAction() == MotionEvent.ACTION_UP && moved;
            }
        });
        ballView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserCenter();
            }
        });
    }

    public void show() {
        if (!added) {
            activity.getWindowManager().addView(ballView, params);
            added = true;
        }
        // After hide, this makes the ball visible again without re-adding the view.
        ballView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        ballView.setVisibility(View.GONE);
    }

    public void remove() {
        if (added) {
            // removeViewImmediate detaches the view at once, before getInstance builds the next
            // ball.
            activity.getWindowManager().removeViewImmediate(ballView);
            added = false;
        }
    }

    private void openUserCenter() {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar);
        dialog.setContentView(ResourceUtil.getLayoutId(activity, "yyj_sdk_dialog_user_center"));
        WebView webView = dialog.findViewById(ResourceUtil.getId(activity, "web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is added before loading so the page can call it from its first script.
        SdkCenter.getInstance().addJavaScript(webView);
        // Cookies are synced before loadUrl so the first request carries the stored cookies.
        AppLauncher.syncCookie(activity, ApiUrls.floatBallUrl, AccountStorage.getCookies(activity));
        // The game id is appended straight onto the base url.
        webView.loadUrl(ApiUrls.floatBallUrl + SdkCenter.getInstance().getGameId());
        dialog.findViewById(ResourceUtil.getId(activity, "iv_dismiss")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
