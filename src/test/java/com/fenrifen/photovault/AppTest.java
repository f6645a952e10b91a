/*
 * Subclasses fetch a native module by name with module, run it and read the resolved value with
 * call, and put a file into the vault without the picker with hide. Result plays the part of the
 * JavaScript promise and fails the test on a second settle or an unexpected outcome.
 */
package com.fenrifen.photovault;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.fenrifen.photovault.db.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.Consumer;

/**
 * Starts the app as its launcher does, and calls the modules it registered as JavaScript would.
 * Each test gets a new database: the one instance is closed and forgotten after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
  ActivityController<MainActivity> controller;
  MainActivity activity;
  ReactContext reactContext;

  @Before
  public void startApp() {
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    reactContext = ((ReactApplication) activity.getApplication()).getReactNativeHost()
        .getReactInstanceManager().getCurrentReactContext();
  }

  @After
  public void forgetDatabase() throws Exception {
    // Closed first so the database file is released. The static field is then cleared by
    // reflection, so the next getInstance builds a new database; renaming that field breaks this
    // step.
    AppDatabase.getInstance(activity).close();
    Field instance = AppDatabase.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
  }

  /**
   * Unchecked cast: the caller's declared type must be the module's class, or a ClassCastException
   * comes where the value is used.
   */
  @SuppressWarnings("unchecked")
  <T> T module(String name) {
    return (T) reactContext.getNativeModule(name);
  }

  /** Calls a module method with a new promise, lets the main thread run, and gives what it resolved. */
  <T> T call(Consumer<Result> method) {
    Result result = new Result();
    method.accept(result);
    // Runs everything queued on the main looper, so results posted there settle before value is
    // read.
    shadowOf(Looper.getMainLooper()).idle();
    return result.value();
  }

  /** Records a file as the picker does once it has copied it: the copy and its thumbnail. */
  File hide(String type, String name, String mimeType, byte[] content) throws IOException {
    File copy = new File(StorageUtil.getHiddenRootDir(), StorageUtil.generateUniqueName());
    Files.write(copy.toPath(), content);
    // The thumbnail sits next to the copy, named with a .hitt suffix.
    File thumbnail = new File(copy.getPath() + ".hitt");
    Files.write(thumbnail.toPath(), new byte[]{1});
    WritableMap picked = Arguments.createMap();
    picked.putString("fileCopyUri", Uri.fromFile(copy).toString());
    picked.putInt("size", content.length);
    // Unlike the picker, this does not lowercase the extension, and a name without a dot gives the
    // whole name, because lastIndexOf returns -1 and substring(0) keeps it all.
    picked.putString("extension", name.substring(name.lastIndexOf('.') + 1));
    picked.putString("type", mimeType);
    picked.putString("fileThumbnailUri", Uri.fromFile(thumbnail).toString());
    picked.putString("name", name);
    picked.putString("originalPath", "content://picker/" + name);
    picked.putString("copyState", "COPIED");
    DbUtil.insertStoredItem(activity, type, "/", picked);
    return copy;
  }

  /** A promise as JavaScript holds it: settled at most once. */
  static class Result implements Promise {
    boolean settled;
    Object value;
    String code;
    String message;

    private void settle() {
      // A second resolve or reject fails the test, which catches code that settles a promise
      // twice.
      assertTrue("settled twice", !settled);
      settled = true;
    }

    @Override
    public void resolve(Object value) {
      settle();
      this.value = value;
    }

    @Override
    public void reject(String code, String message) {
      reject(code, message, null);
    }

    @Override
    public void reject(String code, Throwable throwable) {
      reject(code, throwable.getMessage(), throwable);
    }

    /**
     * Every reject overload ends here; the throwable is not kept.
     */
    @Override
    public void reject(String code, String message, Throwable throwable) {
      settle();
      this.code = code;
      this.message = message;
    }

    @Override
    public void reject(Throwable throwable) {
      reject("EUNSPECIFIED", throwable.getMessage(), throwable);
    }

    @SuppressWarnings("unchecked")
    <T> T value() {
      // Fails both when nothing has settled yet and when the promise was rejected.
      if (!settled || code != null) {
        fail("not resolved: " + code + " " + message);
      }
      return (T) value;
    }

    String rejection() {
      if (!settled || code == null) {
        fail("not rejected, value: " + value);
      }
      // E.g. code CLIENT_NOT_INITIALIZED with message "Client not initialized" gives
      // "CLIENT_NOT_INITIALIZED: Client not initialized".
      return code + ": " + message;
    }
  }
}
