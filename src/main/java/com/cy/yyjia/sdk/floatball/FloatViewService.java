/*
 * A bound service whose binder hands back the service itself, so callers invoke its methods
 * directly. Every method goes through FloatBall.getInstance, so passing a different activity
 * replaces the ball. The ball is shown only when the stored float status is on.
 */
package com.cy.yyjia.sdk.floatball;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cy.yyjia.sdk.data.AccountStorage;

/**
 * Bound by SdkCenter; shows, hides and removes the float ball on the game's window.
 */
public class FloatViewService extends Service {

    public class FloatBinder extends Binder {
        public FloatViewService getService() {
            return FloatViewService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new FloatBinder();
    }

    /**
     * Only builds the ball; nothing is added to the window until show.
     */
    public void createFloatView(Activity activity) {
        FloatBall.getInstance(activity);
    }

    public void showFloatView(Activity activity) {
        if (AccountStorage.getFloatStatus(activity)) {
            FloatBall.getInstance(activity).show();
        }
    }

    public void hideFloatView(Activity activity) {
        FloatBall.getInstance(activity).hide();
    }

    public void removeFloatView(Activity activity) {
        FloatBall.getInstance(activity).remove();
    }
}
