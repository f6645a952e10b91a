// Stand-in for React Native's BaseActivityEventListener (see stubs/ in the README): an
// ActivityEventListener to override in part.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public class BaseActivityEventListener implements ActivityEventListener {
  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
  }
}
