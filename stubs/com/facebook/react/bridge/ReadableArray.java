// Stand-in for React Native's ReadableArray (see stubs/ in the README): a JavaScript array as it
// reaches a native method.
package com.facebook.react.bridge;

public interface ReadableArray {
  int size();

  ReadableType getType(int index);

  String getString(int index);

  ReadableMap getMap(int index);
}
