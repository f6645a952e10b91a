// Stand-in for the PackageList that React Native's autolinking writes (see stubs/ in the README).
// No library is autolinked here, and React Native's own core package (MainReactPackage) belongs to
// the bridge this stand-in replaces, so the list starts empty.
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

public class PackageList {
  public PackageList(ReactNativeHost reactNativeHost) {
  }

  public List<ReactPackage> getPackages() {
    return new ArrayList<>();
  }
}
