// Stand-in for React Native's ReadableMap (see stubs/ in the README): a JavaScript object as it
// reaches a native method. Numbers are JavaScript numbers, so any of them reads as int or double.
package com.facebook.react.bridge;

public interface ReadableMap {
  boolean hasKey(String name);

  String getString(String name);

  int getInt(String name);

  double getDouble(String name);

  boolean getBoolean(String name);

  ReadableMap getMap(String name);

  ReadableArray getArray(String name);
}
