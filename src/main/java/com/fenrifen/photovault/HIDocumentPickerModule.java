/*
 * Lets JavaScript pick files with the system document picker and moves each one into the vault.
 * pickFiles keeps the promise and media type in fields and starts the picker. The activity
 * listener hands the result to onPickResult, which gathers the picked URIs and runs hideFile on
 * each. hideFile copies the content into the hidden root, describes the copy in a map, has
 * ThumbnailUtil save a thumbnail and records the item through DbUtil. The promise then resolves
 * with all the maps, or sendError rejects it; both paths clear the field, so each promise settles
 * once.
 */
package com.fenrifen.photovault;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Brings files into the vault. Each picked file is copied into the hidden root under a generated
 * name, gets a thumbnail and is recorded as an item of the picked media type. Only one pending
 * promise is held, as in RatingModule.
 */
public class HIDocumentPickerModule extends ReactContextBaseJavaModule {
  private static final String NAME = "HIDocumentPickerModule";

  private static final int PICK_REQUEST_CODE = 4711;

  private static final String E_ACTIVITY_DOES_NOT_EXIST = "ACTIVITY_DOES_NOT_EXIST";
  private static final String E_FAILED_TO_SHOW_PICKER = "FAILED_TO_SHOW_PICKER";
  private static final String E_PICKER_CANCELLED = "PICKER_CANCELLED";
  private static final String E_FAILED_TO_HIDE = "FAILED_TO_HIDE";

  private Promise promise;
  private String mediaType;

  /**
   * Results of all activities started through the React activity reach this listener, so only the
   * request code used in pickFiles is acted on and every other result is ignored.
   */
  private final ActivityEventListener activityEventListener = new BaseActivityEventListener() {
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
      if (requestCode == PICK_REQUEST_CODE) {
        onPickResult(resultCode, data);
      }
    }
  };

  HIDocumentPickerModule(ReactApplicationContext context) {
    super(context);
    // Registered once per module instance; without it the picker's result would never reach
    // onPickResult and the promise would stay pending.
    context.addActivityEventListener(activityEventListener);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * mediaType is Image, Video, Audio or Document. The promise resolves with one map per hidden
   * file, keyed as DbUtil.insertStoredItem reads it.
   */
  @ReactMethod
  public void pickFiles(String mediaType, Promise promise) {
    // Kept in fields because the result arrives later through the listener; hideFile reads
    // mediaType for the thumbnail and the database row.
    this.promise = promise;
    this.mediaType = mediaType;

    Activity currentActivity = getCurrentActivity();
    if (currentActivity == null) {
      sendError(E_ACTIVITY_DOES_NOT_EXIST, "Current activity does not exist", null);
      return;
    }

    try {
      Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      intent.setType(DataModule.getCommonMimeType(mediaType));
      intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
      currentActivity.startActivityForResult(intent, PICK_REQUEST_CODE);
    } catch (Exception e) {
      sendError(E_FAILED_TO_SHOW_PICKER, e.getMessage(), e);
    }
  }

  private void onPickResult(int resultCode, Intent data) {
    // A back press gives RESULT_CANCELED, so cancelling and a missing result intent both reject
    // with PICKER_CANCELLED.
    if (resultCode != Activity.RESULT_OK || data == null) {
      sendError(E_PICKER_CANCELLED, "User cancelled the picker", null);
      return;
    }

    try {
      // Several picked files arrive as clip data, a single one as the intent's data.
      List<Uri> uris = new ArrayList<>();
      ClipData clipData = data.getClipData();
      if (clipData != null) {
        for (int i = 0; i < clipData.getItemCount(); i++) {
          uris.add(clipData.getItemAt(i).getUri());
        }
      } else if (data.getData() != null) {
        uris.add(data.getData());
      }

      WritableArray hiddenFiles = Arguments.createArray();
      // Files are hidden in pick order; if one throws, those before it stay copied and recorded
      // while the promise is rejected with FAILED_TO_HIDE.
      for (Uri uri : uris) {
        hiddenFiles.pushMap(hideFile(uri));
      }

      // Read into a local and cleared before resolving, so a later sendError finds no promise and
      // this promise cannot settle twice.
      Promise pending = this.promise;
      if (pending != null) {
        this.promise = null;
        pending.resolve(hiddenFiles);
      }
    } catch (Exception e) {
      sendError(E_FAILED_TO_HIDE, e.getMessage(), e);
    }
  }

  private WritableMap hideFile(Uri uri) throws IOException {
    ReactApplicationContext context = getReactApplicationContext();
    ContentResolver resolver = context.getContentResolver();
    File hiddenRootDir = StorageUtil.getHiddenRootDir();
    String copyName = StorageUtil.generateUniqueName();
    File copy = new File(hiddenRootDir, copyName);

    int size = 0;
    // Both streams close even when the copy throws. size sums the bytes each read returns, e.g. a
    // 20000-byte file read as 8192, 8192 and 3616 gives 20000.
    try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
      byte[] buffer = new byte[8192];
      for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
        out.write(buffer, 0, read);
        size += read;
      }
    }

    String name = getDisplayName(resolver, uri);
    // lastIndexOf takes the last dot: "photo.backup.JPG" gives "jpg" after lowercasing, while
    // "README" has no dot (-1) and gets an empty extension.
    int dot = name.lastIndexOf('.');

    WritableMap data = Arguments.createMap();
    data.putString("fileCopyUri", Uri.fromFile(copy).toString());
    data.putInt("size", size);
    data.putString("extension", dot >= 0 ? name.substring(dot + 1).toLowerCase() : "");
    data.putString("type", resolver.getType(uri));
    data.putString("fileThumbnailUri",
        ThumbnailUtil.saveThumbnail(context, uri, hiddenRootDir, copyName, mediaType));
    data.putString("name", name);
    data.putString("originalPath", uri.toString());
    data.putString("copyState", "COPIED");

    // Inserted only once the copy, thumbnail and map are complete, since insertStoredItem reads
    // its values from the map's keys.
    DbUtil.insertStoredItem(context, mediaType, "/", data);
    return data;
  }

  /**
   * The provider's display name, or the URI's last segment where the provider gives none.
   */
  private String getDisplayName(ContentResolver resolver, Uri uri) {
    // A null cursor, an empty one, a null column or a query that throws all fall through to the
    // URI's last path segment.
    try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
      if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
        return cursor.getString(0);
      }
    } catch (Exception e) {
    }
    return uri.getLastPathSegment();
  }

  private void sendError(String errorCode, String message, Exception exception) {
    Promise pending = this.promise;
    if (pending != null) {
      this.promise = null;
      pending.reject(errorCode, message, exception);
    }
  }
}
