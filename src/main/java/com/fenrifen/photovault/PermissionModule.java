/*
 * Lets JavaScript, under the module name "PermissionModule", check for and request the Android 11+
 * all-files access permission. Both methods report their outcome through the promise they receive.
 * Below Android R, the check resolves false, and the request resolves null without opening
 * anything.
 */
package com.fenrifen.photovault;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class PermissionModule extends ReactContextBaseJavaModule {
  private static final String NAME = "PermissionModule";

  PermissionModule(ReactApplicationContext context) {
    super(context);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public void checkStoragePermission(Promise promise) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      // isExternalStorageManager exists only from API 30 (R), which is why the call sits behind
      // the version guard.
      promise.resolve(Environment.isExternalStorageManager());
    } else {
      // Not needed
      promise.resolve(false);
    }
  }

  @ReactMethod
  public void enableStoragePermission(Promise promise) {

    Activity currentActivity = getCurrentActivity();

    // The version check runs before the activity check, so on older Android a missing activity is
    // not reported as an error.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      promise.resolve(null);
      return;
    }

    if (currentActivity == null) {
      promise.reject("ACTIVITY_DOES_NOT_EXIST", "Current activity does not exist");
      return;
    }
    
    try {

      Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
      // This opens the system settings screen and then resolves at once, not when the user
      // decides, so JavaScript must call checkStoragePermission again to learn the result.
      currentActivity.startActivity(intent);

      promise.resolve(null);

    } catch (ActivityNotFoundException e) {
      // This more specific catch must come before the generic Exception catch. It covers devices
      // with no activity that handles the settings intent.
      promise.reject("ACTIVITY_NOT_FOUND", e.getLocalizedMessage());

    } catch (Exception e) {

      promise.reject("FAILED_TO_OPEN_PERMISSION_SETTING", e.getLocalizedMessage());
    }

  }

}
