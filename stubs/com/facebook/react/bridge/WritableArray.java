// Stand-in for React Native's WritableArray (see stubs/ in the README): a JavaScript array built
// on the native side.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
  void pushString(String value);

  void pushMap(ReadableMap map);
}
