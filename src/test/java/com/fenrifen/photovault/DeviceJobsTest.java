/*
 * Exercises the native modules' device-facing jobs (exporting hidden files, directory trees,
 * preferences, the store page, the rating timestamp, the all-files permission and the
 * secure-window flag) by reading their effects off the Robolectric device: files, media-scanner
 * records, started intents, app-op modes and window flags. Several tests destroy the shared
 * activity through controller partway through, after which the same calls are expected to reject,
 * so the calls that must succeed come first.
 */
package com.fenrifen.photovault;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.WindowManager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;

/** The jobs that reach the device: files outside the vault, preferences, settings and the store. */
public class DeviceJobsTest extends AppTest {

  private DataModule data() {
    return module("DataModule");
  }

  @Test
  public void exportMovesFilesToTheirPublicFolderAndForgetsThem() throws Exception {
    File documents = new File(Environment.getExternalStorageDirectory(), "Documents");
    documents.mkdir();
    // A report.pdf already sits in Documents, so the exported copy can't take that name and is
    // expected under "(1) report.pdf", holding the hidden bytes {7, 8}.
    Files.write(new File(documents, "report.pdf").toPath(), new byte[]{0});
    File copy = hide("Document", "report.pdf", "application/pdf", new byte[]{7, 8});
    ReadableArray listed = call(r -> data().getHiddenItems("Document", r));

    call(r -> data().exportFiles(listed, "Document", r));

    File numbered = new File(documents, "(1) report.pdf");
    assertArrayEquals(new byte[]{7, 8}, Files.readAllBytes(numbered.toPath()));
    // A successful export removes the vault copy and its ".hitt" companion and, as the later
    // listing shows, the record, so nothing of the item stays hidden.
    assertFalse(copy.exists());
    assertFalse(new File(copy.getPath() + ".hitt").exists());
    // The new public file must be announced to the media scanner, matched here by its canonical
    // path and by its MIME type.
    assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(numbered.getCanonicalPath()));
    assertTrue(ShadowMediaScannerConnection.getSavedMimeTypes().contains("application/pdf"));
    assertEquals(0, this.<ReadableArray>call(r -> data().getHiddenItems("Document", r)).size());

    // A note titled with a slash names a folder that isn't there, so the move fails: it stays.
    data().createNote("Todo 12/17", "eggs", new Result());
    ReadableArray notes = call(r -> data().getHiddenItems("Note", r));
    call(r -> data().exportFiles(notes, "Note", r));
    assertEquals("eggs", call(r -> data().getNoteContent(notes.getMap(0).getString("uri"), r)));
    assertEquals(1, this.<ReadableArray>call(r -> data().getHiddenItems("Note", r)).size());
  }

  @Test
  public void fileListsGiveTheDirectoryTree() throws Exception {
    File folder = new File(activity.getFilesDir(), "folder");
    folder.mkdirs();
    Files.write(new File(folder, "inner.txt").toPath(), new byte[]{1, 2, 3});
    Result files = new Result();
    data().getFileList(files);
    ReadableMap listed = files.<ReadableArray>value().getMap(0);
    assertEquals("folder", listed.getString("name"));
    // Entries carry a name, a size in bytes read as a double (3 for the three bytes written), a
    // file uri and, for folders, their children under subFiles.
    ReadableMap inner = listed.getArray("subFiles").getMap(0);
    assertEquals("inner.txt", inner.getString("name"));
    assertEquals(3, inner.getDouble("size"), 0);
    assertEquals(Uri.fromFile(new File(folder, "inner.txt")).toString(), inner.getString("uri"));

    File music = new File(Environment.getExternalStorageDirectory(), "Music/Band");
    music.mkdirs();
    Result root = new Result();
    // Listing starts at the named folder under external storage; an empty folder still gets a
    // subFiles array, of size 0.
    data().listFromRootDir("Music", root);
    assertEquals("Band", root.<ReadableArray>value().getMap(0).getString("name"));
    assertEquals(0, root.<ReadableArray>value().getMap(0).getArray("subFiles").size());
  }

  @Test
  public void preferencesNeedTheActivity() {
    call(r -> data().savePreference("pin", "1234", r));
    assertEquals("1234", call(r -> data().readPreference("pin", r)));

    // Destroying the activity leaves the modules without one, and from then on both preference
    // calls are expected to reject.
    controller.pause().stop().destroy();
    Result noActivity = new Result();
    data().readPreference("pin", noActivity);
    // Only the read's code and message are pinned; the save's rejection is fetched, but its text
    // is not compared.
    assertEquals("EUNSPECIFIED: Empty Activity", noActivity.rejection());
    Result noSave = new Result();
    data().savePreference("pin", "0000", noSave);
    noSave.rejection();
  }

  @Test
  public void storePageOpensTheAppsMarketPage() {
    call(r -> data().openPlayStore(r));
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(Uri.parse("market://details?id=com.fenrifen.photovault"), intent.getData());
  }

  @Test
  public void ratingIsRecordedInTheActivitysPreferences() {
    // This is taken before the call, so a timestamp written during it can't be smaller; had
    // nothing been stored, the default "0" would parse to 0 and fail the check.
    long before = System.currentTimeMillis();
    call(r -> this.<RatingModule>module("RatingModule").requestRating(r));
    String ratedAt = activity.getPreferences(Context.MODE_PRIVATE)
        .getString("com.fenrifen.photovault.RatedFULL#INI", "0");
    assertTrue(Long.parseLong(ratedAt) >= before);

    controller.pause().stop().destroy();
    Result noActivity = new Result();
    this.<RatingModule>module("RatingModule").requestRating(noActivity);
    // RatingModule rejects with its own code, ACTIVITY_DOES_NOT_EXIST, where DataModule uses
    // EUNSPECIFIED.
    assertEquals("ACTIVITY_DOES_NOT_EXIST: Current activity does not exist", noActivity.rejection());
  }

  @Test
  public void storagePermissionIsCheckedAndRequested() {
    // A device always has its primary external storage; Robolectric starts with none.
    ShadowEnvironment.addExternalDir("emulated");
    PermissionModule permission = module("PermissionModule");
    AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
    // The all-files op is set for this app's uid and package, first to MODE_ERRORED (expected
    // false), then to MODE_ALLOWED (expected true).
    for (int mode : new int[]{AppOpsManager.MODE_ERRORED, AppOpsManager.MODE_ALLOWED}) {
      shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
          activity.getApplicationInfo().uid, activity.getPackageName(), mode);
      assertEquals(mode == AppOpsManager.MODE_ALLOWED, call(r -> permission.checkStoragePermission(r)));
    }

    call(r -> permission.enableStoragePermission(r));
    assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION,
        shadowOf(activity).getNextStartedActivity().getAction());
  }

  @Test
  public void secureWindowIsSwitchedOnAndOff() {
    FlagSecureModule flagSecure = module("FlagSecureModule");
    flagSecure.activate();
    // Checks the single FLAG_SECURE bit of the window's flags, which activate sets and deactivate
    // clears.
    assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    flagSecure.deactivate();
    assertFalse((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
  }
}
