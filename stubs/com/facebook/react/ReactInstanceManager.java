// Stand-in for React Native's ReactInstanceManager (see stubs/ in the README): it builds one
// ReactApplicationContext and registers by name every native module that the packages create.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public class ReactInstanceManager {
  private final ReactApplicationContext mReactContext;

  ReactInstanceManager(Application application, List<ReactPackage> packages) {
    mReactContext = new ReactApplicationContext(application);
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
        mReactContext.registerNativeModule(module);
      }
    }
  }

  public ReactApplicationContext getCurrentReactContext() {
    return mReactContext;
  }
}
