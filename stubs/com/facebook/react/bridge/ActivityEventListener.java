// Stand-in for React Native's ActivityEventListener (see stubs/ in the README): receives the
// results of activities that a module started.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public interface ActivityEventListener {
  void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
