/*
 * Lets JavaScript turn the window's FLAG_SECURE on and off for the current activity. While set,
 * Android blocks screenshots and hides the content in the recent-apps view. Each change is posted
 * to the UI thread, where window flags are changed. When no activity is attached, the call does
 * nothing.
 */
package com.fenrifen.photovault;

import android.app.Activity;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class FlagSecureModule extends ReactContextBaseJavaModule {

    FlagSecureModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "FlagSecureModule";
    }

    @ReactMethod
    public void activate(){
        Activity activity = getCurrentActivity();
        if(activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                            WindowManager.LayoutParams.FLAG_SECURE);
                }
            });
        }

    }

    @ReactMethod
    public void deactivate(){
        Activity activity = getCurrentActivity();
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            });
        }
    }
}
