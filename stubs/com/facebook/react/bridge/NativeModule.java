// Stand-in for React Native's NativeModule (see stubs/ in the README): JavaScript reaches a module
// by its name.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();
}
