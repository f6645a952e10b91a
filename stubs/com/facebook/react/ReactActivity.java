// Stand-in for React Native's ReactActivity (see stubs/ in the README). It renders no JavaScript
// view; it hands the React context its current activity while resumed, and the activity's results.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ReactContext;

public abstract class ReactActivity extends Activity {

  /** The name the JavaScript side registers its root component under. */
  protected String getMainComponentName() {
    return null;
  }

  private ReactContext getReactContext() {
    return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager()
        .getCurrentReactContext();
  }

  @Override
  protected void onResume() {
    super.onResume();
    getReactContext().onHostResume(this);
  }

  @Override
  protected void onDestroy() {
    getReactContext().onHostDestroy(this);
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    getReactContext().onActivityResult(this, requestCode, resultCode, data);
  }
}
