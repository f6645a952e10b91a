/*
 * Exposes a vault's storage and settings to JavaScript through promise-based bridge methods. Most
 * methods read numeric ids from JavaScript maps, call DbUtil or StorageUtil with the shared
 * context, and settle the promise once. Files live on disk, and their metadata lives in database
 * rows. Delete and export remove the file first and the row last. Loops over JavaScript arrays
 * reject at the first entry that is not a map, but entries already handled stay changed.
 */
package com.fenrifen.photovault;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.fenrifen.photovault.db.HideItItem;
import com.fenrifen.photovault.providers.HiFileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataModule extends ReactContextBaseJavaModule {
  private static final String NAME = "DataModule";

  /**
   * Map keys read from item objects sent by JavaScript; ids arrive as JavaScript numbers, so they
   * are read with getDouble and cast to long.
   */
  private final String KEY_ID = "id";
  private final String KEY_URI = "uri";
  private final String KEY_THUMB_URI = "thumbnail";
  private final String KEY_FILE_NAME = "fileName";
  private final String KEY_EXTENSION = "extension";
  private final String KEY_ORIGINAL_PATH = "originalPath";
  private final String KEY_HI_TYPE = "hiType";
  private final String KEY_MIME_TYPE = "mimeType";

  /**
   * Static, so every instance shares the context from the most recent construction; all DbUtil and
   * StorageUtil calls here pass it.
   */
  private static ReactApplicationContext reactContext;

  DataModule(ReactApplicationContext context) {
    super(context);
    reactContext = context;
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public void addBookmark(ReadableMap object, Promise promise) {
    try {
      DbUtil.insertBookmark(reactContext, object);
      promise.resolve(null);
    } catch (Exception err) {
      promise.reject(err);
    }
  }

  @ReactMethod
  public void createFolder(String folderName, Promise promise) {
    try {
      WritableMap folderData = DbUtil.createHolder(reactContext, folderName);
      promise.resolve(folderData);
    } catch (Exception err) {
      promise.reject(err);
    }
  }

  @ReactMethod
  public void createNote(String fileName, String content, Promise promise) {

    FileOutputStream file = null;

    // The note is written under a generated unique name in the hidden root; the user's fileName is
    // kept only as the "name" in the stored row.
    try {
      File dirName = StorageUtil.getHiddenRootDir();
      String nonExistingFileName = StorageUtil.generateUniqueName();
      byte[] bytesArray = content.getBytes();
      File documentFile = new File(dirName, nonExistingFileName);
      file = new FileOutputStream(documentFile);
      file.write(bytesArray);
      file.close();

      WritableMap data = Arguments.createMap();
      data.putString("fileCopyUri", Uri.fromFile(documentFile).toString());
      data.putInt("size", bytesArray.length);
      data.putString("extension", "txt");
      data.putString("fileThumbnailUri", "");
      data.putString("name", fileName);
      data.putString("copyState", "COPIED");

      // Stored with type "Note" and path "/"; the empty thumbnail means deleteItem's empty check
      // skips thumbnail deletion for notes.
      DbUtil.insertStoredItem(reactContext, "Note", "/", data);
      promise.resolve(null);

    } catch (Exception err) {
      if (file != null) {
        try {
          file.close();
        } catch (Throwable ignore) {
        }
      }
      promise.reject(err);
    }
  }

  /**
   * Returns true only after the row is deleted, and false on any exception. deleteItems does not
   * check the result, so a failed item still lets the promise resolve. Missing files are skipped
   * rather than treated as errors.
   */
  private boolean deleteItem(ReadableMap item) {
    try {
      File file = new File(Uri.parse(item.getString(KEY_URI)).getPath());

      File thumbFile = null;
      String thumbFilePath = item.getString(KEY_THUMB_URI);
      if (thumbFilePath != null && !thumbFilePath.isEmpty()) {
        thumbFile = new File(Uri.parse(thumbFilePath).getPath());
      }

      if (file.exists()) {
        file.delete();
      }
      if (thumbFile != null && thumbFile.exists()) {
        thumbFile.delete();
      }
      DbUtil.deleteItem(reactContext, (long) item.getDouble(KEY_ID));
      return true;
    } catch (Exception err) {
    }
    return false;
  }

  /**
   * Moves the file out of the vault with renameTo instead of copying it. After the move, the
   * thumbnail and the database row are removed. A failed move, as to another volume, leaves all
   * three in the vault and returns false.
   */
  private boolean exportFile(ReadableMap item, File exportDir) {
    try {
      File file = new File(Uri.parse(item.getString(KEY_URI)).getPath());
      String fileName =
          getExportingFileName(item.getString(KEY_FILE_NAME), item.getString(KEY_EXTENSION));
      File destFile = new File(exportDir, fileName);

      // Prefix a counter until the destination name is free
      int i = 1;
      // For example, if "a.jpg" exists, this tries "(1) a.jpg", then "(2) a.jpg", until a name is
      // free.
      while (destFile.exists()) {
        String numberedName = "(" + i + ") " + fileName;
        destFile = new File(exportDir, numberedName);
        i++;
      }

      boolean success = file.renameTo(destFile);
      if (!success) {
        return false;
      }

      // Registers the moved file with the media scanner using the item's type and mime type, so it
      // shows up in other apps.
      StorageUtil.scanMediaFile(
          reactContext,
          item.getString(KEY_HI_TYPE),
          destFile.getCanonicalPath(),
          item.getString(KEY_MIME_TYPE));

      File thumbFile = null;
      String thumbFilePath = item.getString(KEY_THUMB_URI);
      if (thumbFilePath != null && !thumbFilePath.isEmpty()) {
        thumbFile = new File(Uri.parse(thumbFilePath).getPath());
      }
      if (thumbFile != null && thumbFile.exists()) {
        thumbFile.delete();
      }
      // The row is deleted only after the move succeeded, so a failed export keeps its database
      // entry.
      DbUtil.deleteItem(reactContext, (long) item.getDouble(KEY_ID));
      return true;
    } catch (Exception err) {
    }
    return false;
  }

  @ReactMethod
  public void deleteBookmarks(ReadableArray bookmarks, Promise promise) {
    for (int i = 0; i < bookmarks.size(); i++) {

      ReadableType indexType = bookmarks.getType(i);
      if (ReadableType.Map != indexType) {
        promise.reject(new Exception("Not a Javascript object"));
        return;
      }

      ReadableMap file = bookmarks.getMap(i);
      // Bookmarks before a non-map entry are already deleted when the promise rejects.
      DbUtil.deleteBrowserBookmark(reactContext, (long) file.getDouble(KEY_ID));
    }
    promise.resolve(null);
  }

  @ReactMethod
  public void deleteFile(String uriString, Promise promise) {
    try {
      Uri uri = Uri.parse(uriString);
      File file = new File(uri.getPath());
      if (file.exists()) {
        file.delete();
      }

      promise.resolve(null);
    } catch (Exception err) {
      promise.reject(err);
    }
  }

  @ReactMethod
  public void deleteFolderAndContent(ReadableMap item, Promise promise) {
    try {
      // Rows of items inside the folder are deleted before the folder row itself.
      DbUtil.deleteItemFromHolder(reactContext, (long) item.getDouble(KEY_ID));
      DbUtil.deleteHolder(reactContext, (long) item.getDouble(KEY_ID));
      promise.resolve(null);
    } catch (Exception err) {
      promise.reject(err);
    }
  }

  @ReactMethod
  public void deleteItems(ReadableArray files, Promise promise) {
    for (int i = 0; i < files.size(); i++) {

      ReadableType indexType = files.getType(i);
      if (ReadableType.Map != indexType) {
        promise.reject(new Exception("Not a Javascript object"));
        return;
      }

      ReadableMap file = files.getMap(i);
      deleteItem(file);
    }
    promise.resolve(null);
  }

  @ReactMethod
  public void exportFiles(ReadableArray files, String type, Promise promise) {
    try {
      // Resolved once before the loop; every exported item goes into this one type directory.
      File exportDir = StorageUtil.getTypeDirectory(type);
      for (int i = 0; i < files.size(); i++) {

        ReadableType indexType = files.getType(i);
        if (ReadableType.Map != indexType) {
          promise.reject(new Exception("Not a Javascript object"));
          return;
        }

        ReadableMap file = files.getMap(i);
        // The boolean result is ignored, so a file that fails to move stays in the vault while the
        // promise still resolves.
        exportFile(file, exportDir);
      }
      promise.resolve(null);
    } catch (Exception err) {
      promise.reject(err);
    }
  }

  @ReactMethod
  public void getBookmarks(Promise promise) {
    try {
      WritableArray folderData = DbUtil.getBrowserBookmarks(reactContext);
      promise.resolve(folderData);
    } catch (Exception err) {
      promise.reject(err);
    }
  }

  /**
   * Builds a tree: each entry carries name, path, uri, size and mtime, and directories nest their
   * children under "subFiles" by recursion. mtime is in seconds, e.g. 1500 ms becomes 1.5. A null
   * listing gives an empty array. An exception adds one "Error" entry instead of rejecting.
   */
  private WritableArray getDirContent(File dir) {
    WritableArray data = Arguments.createArray();
    try {
      File[] files = dir.listFiles();

      if (files != null) {
        for (File file : files) {
          WritableMap fileMap = Arguments.createMap();
          fileMap.putDouble("mtime", file.lastModified() / 1000.0);
          fileMap.putString("name", file.getName());
          fileMap.putString("path", file.getAbsolutePath());
          fileMap.putString("uri", Uri.fromFile(file).toString());
          fileMap.putDouble("size", file.length());
          if (file.isDirectory()) {
            WritableArray subData = getDirContent(file);
            fileMap.putArray("subFiles", subData);
          }

          data.pushMap(fileMap);
        }
      }
    } catch (Exception err) {
      WritableMap fileMap = Arguments.createMap();
      fileMap.putString("Error", "Error reading dir: " + dir.getName());
      data.pushMap(fileMap);
    }
    return data;
  }

  @ReactMethod
  public void getFileList(Promise promise) {
    try {
      // Lists the app's internal files directory, not the vault's hidden root.
      File dir = reactContext.getFilesDir();

      if (dir.exists()) {
        WritableArray fileDirs = getDirContent(dir);
        promise.resolve(fileDirs);
      } else {
        promise.reject(new FileNotFoundException("No such directory"));
      }
    } catch (Exception err) {
      promise.reject(err);
    }
  }

  @ReactMethod
  public void getFolders(Promise promise) {
    try {
      WritableArray data = DbUtil.getFolders(reactContext);
      promise.resolve(data);
    } catch (Exception err) {
      promise.reject(err);
    }
  }

  @ReactMethod
  public void getHiddenItems(String type, Promise promise) {
    WritableArray items = DbUtil.getStoredItemsByType(reactContext, type);
    promise.resolve(items);
  }

  @ReactMethod
  public void getHiddenItemsWithTypes(ReadableArray types, Promise promise) {
    try {
      List<String> typesList = new ArrayList<>();
      for (int i = 0; i < types.size(); i++) {
        // getString is applied to every entry, so a non-string entry throws and rejects the
        // promise.
        typesList.add(types.getString(i));
      }
      WritableArray items = DbUtil.getStoredItemsByTypes(reactContext, typesList);
      promise.resolve(items);
    } catch (Exception err) {
      promise.reject(err);
    }
  }

  @ReactMethod
  public void getNoteContent(String uriString, Promise promise) {
    FileInputStream file = null;
    try {
      Uri uri = Uri.parse(uriString);
      File tempFile = new File(uri.getPath());

      if (!tempFile.exists()) {
        promise.reject(new Exception("Note not found"));
        return;
      }

      // The buffer is sized from the file length, so the whole note is read in one call.
      byte[] bytes = new byte[(int) tempFile.length()];
      file = new FileInputStream(tempFile);
      try {
        file.read(bytes);
      } finally {
        file.close();
      }
      String content = new String(bytes);

      promise.resolve(content);
    } catch (Exception err) {
      if (file != null) {
        try {
          file.close();
        } catch (Throwable ignore) {
        }
      }
      promise.reject(err);
    }
  }

  @ReactMethod
  public void getValueByKey(String key, Promise promise) {
    try {
      String setting = SettingUtil.getSetting(key, reactContext);
      promise.resolve(setting);
    } catch (Exception e) {
      // Any failure resolves with an empty string instead of rejecting, so callers cannot tell an
      // error from an empty setting.
      promise.resolve("");
    }
  }

  @ReactMethod
  public void listFromRootDir(String params, Promise promise) {
    try {
      File file = Environment.getExternalStorageDirectory();
      // Null or "" lists the external storage root; otherwise params is a path relative to it.
      File directory =
          (params == null || params.equals(""))
              ? file
              : new File(file, params);

      WritableArray dir = getDirContent(directory);
      promise.resolve(dir);

    } catch (Exception err) {
      promise.reject(err);
    }
  }

  @ReactMethod
  public void moveToFolder(ReadableMap folder, ReadableArray selectedItems, Promise promise) {
    try {
      int numberOfItems = selectedItems.size();
      // Batches are capped: 500 items are moved, 501 are rejected without changing anything.
      if (numberOfItems <= 500) {
        List<Long> itemIds = new ArrayList<>();
        for (int i = 0; i < numberOfItems; i++) {
          ReadableMap array = selectedItems.getMap(i);
          itemIds.add((long) array.getDouble(KEY_ID));
        }
        long holderId = (long) folder.getDouble(KEY_ID);
        DbUtil.moveItemsToHolder(reactContext, holderId, itemIds);

        promise.resolve(null);
      } else {
        promise.reject(new Exception("Can't move more than 500 items at once"));
      }
    } catch (Exception err) {
      promise.reject(err);
    }
  }

  @ReactMethod
  public void openPlayStore(Promise promise) {

    // Resolves in every case, including when there is no activity or startActivity throws.
    Activity activity = getCurrentActivity();
    try {

      if (activity == null) {
        promise.resolve(null);
        return;
      }

      Intent intent =
          new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fenrifen.photovault"));
      activity.startActivity(intent);
    } catch (Exception err) {
    }
    promise.resolve(null);
  }

  @ReactMethod
  public void readPreference(String key, Promise promise) {
    Activity activity = getCurrentActivity();
    try {
      if (activity == null) {
        promise.reject(new Exception("Empty Activity"));
      } else {
        // getPreferences is scoped to the current activity's class and is separate from the
        // SettingUtil store behind getValueByKey and setValueByKey.
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        promise.resolve(sharedPref.getString(key, ""));
      }
    } catch (Exception err) {
      promise.reject(err);
    }
  }

  @ReactMethod
  public void renameFolder(ReadableMap dirData, String newName, Promise promise) {
    try {
      DbUtil.renameHolder(reactContext, (long) dirData.getDouble(KEY_ID), newName);
      promise.resolve(null);
    } catch (Exception err) {
      promise.reject(err);
    }
  }

  @ReactMethod
  public void savePreference(String key, String value, Promise promise) {

    Activity activity = getCurrentActivity();
    try {
      if (activity == null) {
        promise.reject(new Exception("Empty Activity"));
      } else {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        // apply writes asynchronously, so the promise resolves before the value is on disk.
        editor.apply();
        promise.resolve(null);
      }
    } catch (Exception err) {
      promise.reject(err);
    }
  }

  @ReactMethod
  public void setValueByKey(String key, String value, Promise promise) {
    try {
      SettingUtil.saveSetting(key, value, reactContext);
      promise.resolve(null);
    } catch (Exception e) {
      promise.reject("EXCEPTION", e);
    }
  }

  static String getCommonMimeType(String type) {
    String mime = "*/*";
    switch (type) {
      case "Image":
        mime = "image/*";
        break;
      case "Video":
        mime = "video/*";
        break;
      case "Audio":
        mime = "audio/*";
        break;
      case "Document":
        mime = "application/pdf";
        break;
      default:
        break;
    }
    return mime;
  }

  @ReactMethod
  public void shareFiles(ReadableArray selectedItems, String type, Promise promise) {

    Activity activity = getCurrentActivity();
    if (activity == null) {
      promise.reject(new Exception("Empty Activity"));
      return;
    }

    try {
      ArrayList<Uri> uris = new ArrayList<>();
      for (int i = 0; i < selectedItems.size(); i++) {

        ReadableType indexType = selectedItems.getType(i);
        if (ReadableType.Map != indexType) {
          promise.reject(new Exception("Not a Javascript object"));
          return;
        }

        ReadableMap item = selectedItems.getMap(i);
        long id = (long) item.getDouble(KEY_ID);

        // Builds each share URI from the item id through HiFileProvider, not from the stored file
        // path.
        Uri uri = HiFileProvider.getUriForFile(id);
        uris.add(uri);
      }

      if (uris.size() == 0) {
        promise.reject(new Exception("Empty Item List"));
        return;
      }
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_SEND_MULTIPLE);
      intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
      intent.setType(getCommonMimeType(type));
      // Grants read access on the content URIs to whichever app the user picks.
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      activity.startActivity(Intent.createChooser(intent, "Share to.."));
      promise.resolve(null);
    } catch (Exception err) {
      promise.reject(err);
    }
  }

  /**
   * Adds the extension when the name lacks it, comparing case-insensitively. For example,
   * ("photo","jpg") gives "photo.jpg", ("photo.JPG","jpg") stays unchanged, and a null name gives
   * the current millis plus ".jpg".
   */
  private String getExportingFileName(String fileName, String fileExtension) {
    if (fileName == null) {
      fileName = System.currentTimeMillis() + "." + fileExtension;
    } else if (!fileName.toLowerCase().endsWith("." + fileExtension)) {
      fileName = fileName + "." + fileExtension;
    }
    return fileName;
  }

  @ReactMethod
  public void updateNote(double id, String fileName, String content, Promise promise) {
    FileOutputStream output = null;
    try {

      HideItItem item = DbUtil.getStoredItem(reactContext, (long) id);
      Uri uri = Uri.parse(item.getUri());
      File file = new File(uri.getPath());
      byte[] data = content.getBytes();

      // false truncates the file, so the new content replaces the old rather than appending.
      output = new FileOutputStream(file, false);
      output.write(data);
      output.close();

      // The row is updated only after the write succeeded, keeping the stored size equal to the
      // bytes on disk.
      item.setSize(data.length);
      item.setFileName(fileName);
      DbUtil.updateStoredItem(reactContext, item);
      promise.resolve(null);

    } catch (Exception err) {
      if (output != null) {
        try {
          output.close();
        } catch (Throwable e) {

        }
      }
      promise.reject(err);
    }
  }
}
