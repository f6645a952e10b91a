// Stand-in for React Native's ReactContext (see stubs/ in the README). It keeps the native modules
// by name, the current activity and the activity-event listeners; events emitted to JavaScript
// are kept in order and stay readable through getEmittedEvents, as no JavaScript listens here.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
  private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
  private final List<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArrayList<>();
  private final List<Map.Entry<String, Object>> mEmittedEvents = new ArrayList<>();
  private Activity mCurrentActivity;

  public ReactContext(Context base) {
    super(base);
  }

  public void registerNativeModule(NativeModule module) {
    mNativeModules.put(module.getName(), module);
  }

  public NativeModule getNativeModule(String name) {
    return mNativeModules.get(name);
  }

  public Collection<NativeModule> getNativeModules() {
    return mNativeModules.values();
  }

  public Activity getCurrentActivity() {
    return mCurrentActivity;
  }

  /**
   * Only the current activity is recorded in this stub, whereas React Native also calls
   * onHostResume on each registered lifecycle listener.
   */
  public void onHostResume(Activity activity) {
    mCurrentActivity = activity;
  }

  public void onHostDestroy(Activity activity) {
    if (mCurrentActivity == activity) {
      mCurrentActivity = null;
    }
  }

  public void addActivityEventListener(ActivityEventListener listener) {
    mActivityEventListeners.add(listener);
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    for (ActivityEventListener listener : mActivityEventListeners) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  /**
   * Any interface but RCTDeviceEventEmitter throws ClassCastException at the cast in this stub,
   * unlike React Native, which hands back a proxy for any registered JavaScript module.
   */
  public <T> T getJSModule(Class<T> jsInterface) {
    DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
        (eventName, data) -> mEmittedEvents.add(new AbstractMap.SimpleEntry<>(eventName, data));
    return jsInterface.cast(emitter);
  }

  public List<Map.Entry<String, Object>> getEmittedEvents() {
    return mEmittedEvents;
  }
}
