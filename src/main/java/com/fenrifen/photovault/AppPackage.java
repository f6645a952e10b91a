/*
 * Registers the app's native modules with React Native so JavaScript can call them.
 * createNativeModules builds a fresh list on each call and passes the same application context to
 * all six modules. createViewManagers supplies no native UI components.
 */
package com.fenrifen.photovault;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppPackage implements ReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // An empty list means this package adds no custom views to the UI manager.
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        // The list is mutable and new on every call, so a module instance is never shared between
        // two calls.
        List<NativeModule> nativeModules = new ArrayList<>();

        nativeModules.add(new DataModule(reactApplicationContext));

        nativeModules.add(new HIDocumentPickerModule(reactApplicationContext));

        nativeModules.add(new PermissionModule(reactApplicationContext));

        nativeModules.add(new RatingModule(reactApplicationContext));

        nativeModules.add(new BillingModule(reactApplicationContext));

        nativeModules.add(new FlagSecureModule(reactApplicationContext));

        return nativeModules;
    }
}
