/*
 * Shares two hidden images and then acts as the receiving app: it unwraps the send intent from the
 * chooser and opens each streamed uri through the content resolver, expecting the hidden bytes and
 * the png type back. An empty item list is expected to reject.
 */
package com.fenrifen.photovault;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;

import org.junit.Test;

import java.io.InputStream;
import java.util.ArrayList;

/** DataModule.shareFiles through HiFileProvider: a receiver reads each shared item's bytes. */
public class ShareTest extends AppTest {

  @Test
  public void sharedItemsAreReadableThroughTheirUris() throws Exception {
    hide("Image", "a.png", "image/png", new byte[]{10, 20});
    hide("Image", "b.png", "image/png", new byte[]{30});
    DataModule data = module("DataModule");
    ReadableArray items = call(r -> data.getHiddenItems("Image", r));

    call(r -> data.shareFiles(items, "Image", r));

    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
    // The send type is the wildcard for the hidden type, while each uri still reports its own
    // image/png.
    assertEquals("image/*", send.getType());
    // Without the read grant, the receiving app could not open the uris.
    assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    assertEquals(2, uris.size());
    // Bytes are expected in the order the images were hidden.
    byte[][] expected = {{10, 20}, {30}};
    for (int i = 0; i < 2; i++) {
      assertEquals("image/png", activity.getContentResolver().getType(uris.get(i)));
      try (InputStream in = activity.getContentResolver().openInputStream(uris.get(i))) {
        assertArrayEquals(expected[i], in.readAllBytes());
      }
    }
  }

  @Test
  public void sharingNothingRejects() {
    Result shared = new Result();
    this.<DataModule>module("DataModule").shareFiles(Arguments.createArray(), "Image", shared);
    assertEquals("EUNSPECIFIED: Empty Item List", shared.rejection());
  }
}
