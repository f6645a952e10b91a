/*
 * Hides files through the system document picker: pickFiles starts an ACTION_OPEN_DOCUMENT
 * request, the test answers it with receiveResult, and ReactActivity forwards that result to the
 * React context, where the pick settles. The chosen files are then expected as copies in the
 * vault's hidden root, listed through DataModule with their original name, size and uri. A
 * cancelled pick or a destroyed activity rejects instead.
 */
package com.fenrifen.photovault;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/** HIDocumentPickerModule: the system picker's files are copied into the vault and recorded. */
public class HidePickedFilesTest extends AppTest {

  private HIDocumentPickerModule picker() {
    return module("HIDocumentPickerModule");
  }

  @Test
  public void pickedFilesAreHiddenAndListed() throws Exception {
    File first = new File(activity.getCacheDir(), "report.pdf");
    File second = new File(activity.getCacheDir(), "invoice.pdf");
    // The two contents differ in size, 14 bytes and 6, so each listed item can be matched to its
    // own original.
    Files.write(first.toPath(), "first document".getBytes());
    Files.write(second.toPath(), "second".getBytes());

    Result result = new Result();
    picker().pickFiles("Document", result);
    ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
    assertEquals("application/pdf", request.intent.getType());

    Intent picked = new Intent();
    // Both files come back as ClipData items, the form a multiple selection takes, rather than as
    // the intent's data uri.
    ClipData clip = ClipData.newRawUri("", Uri.fromFile(first));
    clip.addItem(new ClipData.Item(Uri.fromFile(second)));
    picked.setClipData(clip);
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, picked);
    assertEquals(2, result.<ReadableArray>value().size());

    ReadableArray items = call(r -> this.<DataModule>module("DataModule").getHiddenItems("Document", r));
    assertEquals(2, items.size());
    File[] originals = {first, second};
    // Listing order is expected to follow pick order, and each copy is expected to sit directly in
    // the hidden root with the picked bytes.
    for (int i = 0; i < 2; i++) {
      ReadableMap item = items.getMap(i);
      File copy = new File(Uri.parse(item.getString("uri")).getPath());
      assertEquals(StorageUtil.getHiddenRootDir(), copy.getParentFile());
      assertArrayEquals(Files.readAllBytes(originals[i].toPath()), Files.readAllBytes(copy.toPath()));
      assertEquals(originals[i].getName(), item.getString("fileName"));
      assertEquals("pdf", item.getString("extension"));
      assertEquals(originals[i].length(), item.getInt("size"));
      assertEquals(Uri.fromFile(originals[i]).toString(), item.getString("originalPath"));
      assertEquals("COPIED", item.getString("state"));
    }
  }

  @Test
  public void pickRejectsWhenCancelledOrWithoutActivity() {
    Result cancelled = new Result();
    picker().pickFiles("Image", cancelled);
    ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    // A cancel arrives with no data intent at all.
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
    assertEquals("PICKER_CANCELLED: User cancelled the picker", cancelled.rejection());

    controller.pause().stop().destroy();
    Result noActivity = new Result();
    picker().pickFiles("Image", noActivity);
    assertEquals("ACTIVITY_DOES_NOT_EXIST: Current activity does not exist", noActivity.rejection());
  }
}
