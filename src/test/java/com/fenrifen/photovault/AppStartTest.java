/*
 * Launches MainActivity as the launcher does and checks three things: it runs under
 * MainApplication, it is the React context's current activity, and the registered native modules
 * match a fixed list.
 */
package com.fenrifen.photovault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The app's start: the manifest's launcher activity, and the modules the app registers. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @Test
  public void launcherStartsMainActivityWithAllModules() {
    Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("com.fenrifen.photovault");
    // setup takes the activity through create, start and resume before the checks.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

    assertEquals(MainApplication.class, activity.getApplication().getClass());
    ReactContext context = ((ReactApplication) activity.getApplication()).getReactNativeHost()
        .getReactInstanceManager().getCurrentReactContext();
    assertSame(activity, context.getCurrentActivity());

    List<String> names = new ArrayList<>();
    for (NativeModule module : context.getNativeModules()) {
      names.add(module.getName());
    }
    // Printed only for the test log; no assertion depends on it.
    System.out.println("Started " + activity.getComponentName().getClassName() + " with native modules: " + names);
    // List equality also compares order, so the modules must be registered in exactly this order,
    // with none extra.
    assertEquals(List.of("DataModule", "HIDocumentPickerModule", "PermissionModule", "RatingModule",
        "BillingModule", "FlagSecureModule"), names);
  }
}
