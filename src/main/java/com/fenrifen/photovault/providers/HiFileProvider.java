/*
 * Resolves a content URI that ends in an item id to that item's stored copy. getItem looks the id
 * up through DbUtil, and openFile and getType answer from the item's URI and MIME type. Writes of
 * any kind throw.
 */
package com.fenrifen.photovault.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.fenrifen.photovault.DbUtil;
import com.fenrifen.photovault.db.HideItItem;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Shares vault items by id. A URI names an item, not a path, and opens read-only that item's
 * stored file; the provider is not exported, so only URIs granted with an intent reach it.
 */
public class HiFileProvider extends ContentProvider {
  public static final String AUTHORITY = "com.fenrifen.photovault.hifileprovider";

  private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

  /**
   * Appends the id as the last path segment after the authority, so id 42 becomes the segment 42.
   */
  public static Uri getUriForFile(long id) {
    return ContentUris.withAppendedId(CONTENT_URI, id);
  }

  private HideItItem getItem(Uri uri) throws FileNotFoundException {
    // parseId reads the last path segment as a number: a non-numeric segment throws
    // NumberFormatException, and a URI with no segment gives -1.
    HideItItem item = DbUtil.getStoredItem(getContext(), ContentUris.parseId(uri));
    if (item == null) {
      throw new FileNotFoundException("No item for " + uri);
    }
    return item;
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    // The stored URI is parsed and only its path is used; whatever mode is requested, the file
    // opens read-only.
    File file = new File(Uri.parse(getItem(uri).getUri()).getPath());
    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
  }

  @Override
  public String getType(Uri uri) {
    try {
      return getItem(uri).mimeType;
    } catch (FileNotFoundException e) {
      return null;
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException("Vault items are read-only here");
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("Vault items are read-only here");
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("Vault items are read-only here");
  }
}
