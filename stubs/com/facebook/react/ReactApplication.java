// Stand-in for React Native's ReactApplication: React Native's bridge runs JavaScript on native
// libraries that a desktop JVM cannot load, so this app builds against this small copy in stubs/.
package com.facebook.react;

public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
