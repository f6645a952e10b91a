// Stand-in for React Native's DeviceEventManagerModule (see stubs/ in the README): only its
// RCTDeviceEventEmitter, through which native code emits events to JavaScript listeners.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
  public interface RCTDeviceEventEmitter {
    void emit(String eventName, Object data);
  }
}
