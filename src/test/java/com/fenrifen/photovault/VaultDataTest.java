/*
 * Tests DataModule's database-backed jobs by calling a job and then re-listing to see what it
 * stored. The helpers create a folder or a note and take the last entry of a fresh listing, so
 * they rely on new records being listed last. The maps they return are then handed back to the
 * move, rename and delete calls, which work from the fields a listing gave.
 */
package com.fenrifen.photovault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** DataModule's database jobs: folders, notes, hidden items, bookmarks and settings. */
public class VaultDataTest extends AppTest {

  private DataModule data() {
    return module("DataModule");
  }

  private ReadableArray notes() {
    return call(r -> data().getHiddenItems("Note", r));
  }

  /**
   * The note's own Result is not read; the new record is found by listing instead.
   */
  private ReadableMap createNote(String name, String content) {
    data().createNote(name, content, new Result());
    ReadableArray notes = notes();
    return notes.getMap(notes.size() - 1);
  }

  /**
   * Move and delete calls take a ReadableArray of item maps, built here from maps that a listing
   * returned.
   */
  private static WritableArray arrayOf(ReadableMap... maps) {
    WritableArray array = Arguments.createArray();
    for (ReadableMap map : maps) {
      array.pushMap(map);
    }
    return array;
  }

  private ReadableMap createFolder(String name) {
    data().createFolder(name, new Result());
    ReadableArray folders = call(r -> data().getFolders(r));
    return folders.getMap(folders.size() - 1);
  }

  @Test
  public void foldersAreCreatedListedRenamedAndDeleted() {
    Result created = new Result();
    data().createFolder("Trips", created);
    assertEquals("Trips", created.<ReadableMap>value().getString("name"));

    ReadableArray folders = call(r -> data().getFolders(r));
    assertEquals(1, folders.size());
    ReadableMap folder = folders.getMap(0);
    assertEquals("Trips", folder.getString("name"));

    data().renameFolder(folder, "Travel", new Result());
    assertEquals("Travel", this.<ReadableArray>call(r -> data().getFolders(r)).getMap(0).getString("name"));

    // This map still carries the old name Trips, yet the delete succeeds, so the folder is not
    // found by its name.
    data().deleteFolderAndContent(folder, new Result());
    assertEquals(0, this.<ReadableArray>call(r -> data().getFolders(r)).size());
  }

  @Test
  public void folderIsDeletedWithItsItemsOnly() {
    ReadableMap folder = createFolder("Private");
    ReadableMap moved = createNote("moved", "a");
    createNote("kept", "b");

    call(r -> data().moveToFolder(folder, arrayOf(moved), r));
    // The first listed note is the moved one, created first; its holder is expected to equal the
    // folder's id.
    assertEquals(folder.getDouble("id"), notes().getMap(0).getDouble("holder"), 0);

    // Only notes whose holder is this folder go with it; the unfiled one, holder 0, stays.
    data().deleteFolderAndContent(folder, new Result());
    ReadableArray left = notes();
    assertEquals(1, left.size());
    assertEquals("kept", left.getMap(0).getString("fileName"));
  }

  @Test
  public void moveToFolderRefusesMoreThan500Items() {
    ReadableMap folder = createFolder("Full");
    ReadableMap note = createNote("note", "x");
    WritableArray items = Arguments.createArray();
    // There are five hundred and one entries, all the same note, which is one over the limit; the
    // whole move is refused, so even that note keeps holder 0.
    for (int i = 0; i < 501; i++) {
      items.pushMap(note);
    }

    Result result = new Result();
    data().moveToFolder(folder, items, result);
    assertEquals("EUNSPECIFIED: Can't move more than 500 items at once", result.rejection());
    assertEquals(0, notes().getMap(0).getDouble("holder"), 0);
  }

  @Test
  public void noteIsCreatedReadAndUpdated() {
    ReadableMap note = createNote("shopping", "milk");
    assertEquals("shopping", note.getString("fileName"));
    assertEquals("txt", note.getString("extension"));
    // Size counts the content, 4 for "milk", and this note gets the extension txt whatever its
    // name.
    assertEquals(4, note.getInt("size"));
    assertTrue(new File(Uri.parse(note.getString("uri")).getPath()).getParentFile()
        .equals(StorageUtil.getHiddenRootDir()));

    assertEquals("milk", call(r -> data().getNoteContent(note.getString("uri"), r)));

    // The update names the note by its numeric id; afterwards the size is 13, the length of "eggs
    // and milk", and the content is read through the uri from the fresh listing.
    call(r -> data().updateNote(note.getDouble("id"), "groceries", "eggs and milk", r));
    ReadableMap after = notes().getMap(0);
    assertEquals("groceries", after.getString("fileName"));
    assertEquals(13, after.getInt("size"));
    assertEquals("eggs and milk", call(r -> data().getNoteContent(after.getString("uri"), r)));
  }

  @Test
  public void missingNoteRejects() {
    Result content = new Result();
    // A file uri inside the hidden root with no file behind it rejects as not found.
    data().getNoteContent(Uri.fromFile(new File(StorageUtil.getHiddenRootDir(), "gone")).toString(), content);
    assertEquals("EUNSPECIFIED: Note not found", content.rejection());

    Result update = new Result();
    // No note has id 404; the update's rejection is fetched, but its text is not compared.
    data().updateNote(404, "gone", "text", update);
    update.rejection();
  }

  @Test
  public void hiddenItemsAreListedByTypeAndDeleted() throws Exception {
    createNote("note", "text");
    File image = hide("Image", "cat.png", "image/png", new byte[]{1, 2, 3});
    // The thumbnail is expected beside the image, at its path plus ".hitt", and it goes when the
    // item is deleted.
    File thumbnail = new File(image.getPath() + ".hitt");

    assertEquals(1, this.<ReadableArray>call(r -> data().getHiddenItems("Image", r)).size());
    WritableArray types = Arguments.createArray();
    types.pushString("Note");
    types.pushString("Image");
    ReadableArray both = call(r -> data().getHiddenItemsWithTypes(types, r));
    assertEquals(2, both.size());
    // The note was created first, so the image is expected second in the combined listing.
    ReadableMap item = both.getMap(1);
    assertEquals("Image", item.getString("hiType"));
    assertEquals("image/png", item.getString("mimeType"));
    assertEquals("content://picker/cat.png", item.getString("originalPath"));

    call(r -> data().deleteItems(arrayOf(item), r));
    assertFalse(image.exists());
    assertFalse(thumbnail.exists());
    assertEquals(0, this.<ReadableArray>call(r -> data().getHiddenItems("Image", r)).size());
    assertEquals(1, notes().size());
  }

  @Test
  public void deleteItemsStopsAtANonObjectEntry() {
    ReadableMap first = createNote("first", "1");
    ReadableMap second = createNote("second", "2");
    WritableArray items = Arguments.createArray();
    items.pushMap(first);
    // Items are deleted in order up to the string: the first note goes, deletion stops at the
    // rejection, and the second note is never reached.
    items.pushString("not an object");
    items.pushMap(second);

    Result result = new Result();
    data().deleteItems(items, result);
    assertEquals("EUNSPECIFIED: Not a Javascript object", result.rejection());
    ReadableArray left = notes();
    assertEquals(1, left.size());
    assertEquals("second", left.getMap(0).getString("fileName"));
  }

  @Test
  public void deleteFileRemovesTheFile() throws Exception {
    File file = new File(StorageUtil.getHiddenRootDir(), "stray");
    Files.write(file.toPath(), new byte[]{1});
    // The file has no record; deleteFile works from its uri alone.
    call(r -> data().deleteFile(Uri.fromFile(file).toString(), r));
    assertFalse(file.exists());
  }

  @Test
  public void bookmarksAreAddedListedAndDeleted() {
    WritableMap bookmark = Arguments.createMap();
    bookmark.putString("title", "Example");
    bookmark.putString("url", "https://example.org/");
    data().addBookmark(bookmark, new Result());

    ReadableArray bookmarks = call(r -> data().getBookmarks(r));
    assertEquals(1, bookmarks.size());
    assertEquals("Example", bookmarks.getMap(0).getString("title"));
    assertEquals("https://example.org/", bookmarks.getMap(0).getString("url"));

    call(r -> data().deleteBookmarks(arrayOf(bookmarks.getMap(0)), r));
    assertEquals(0, this.<ReadableArray>call(r -> data().getBookmarks(r)).size());
  }

  @Test
  public void settingReadsBackItsLastSave() {
    // A key that was never saved reads as an empty string rather than rejecting.
    assertEquals("", call(r -> data().getValueByKey("theme", r)));

    data().setValueByKey("theme", "dark", new Result());
    // The second save replaces the first rather than adding a second value.
    data().setValueByKey("theme", "light", new Result());
    assertEquals("light", call(r -> data().getValueByKey("theme", r)));
  }
}
