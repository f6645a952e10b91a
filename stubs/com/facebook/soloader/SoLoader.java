// Stand-in for SoLoader: the served 0.10.5 throws under Robolectric (there is no native library
// directory), and nothing here loads a native library, so init has nothing to prepare.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
  public static void init(Context context, boolean nativeExopackage) {
  }
}
