/*
 * Static helpers that link JavaScript bridge data to the app database. Each method gets the
 * database from AppDatabase.getInstance, makes one DAO call (moveItemsToHolder makes two), and
 * converts entities to WritableMap or WritableArray where a result goes back to JavaScript.
 * Holders (folders), stored items and browser bookmarks are handled. The delete methods report
 * failure as false instead of throwing. The two list-by-type reads return whatever was gathered
 * before an error. All other methods let exceptions reach the caller.
 */
package com.fenrifen.photovault;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.fenrifen.photovault.db.AppDatabase;
import com.fenrifen.photovault.db.BrowserBookmark;
import com.fenrifen.photovault.db.HideItItem;
import com.fenrifen.photovault.db.Holder;

import java.util.List;

public class DbUtil {
    /**
     * Builds a Holder from the name alone and inserts it. The map returned comes from that same
     * in-memory object, not from a row read back from the database.
     */
    public static WritableMap createHolder(Context context, String holderName) {
        AppDatabase db;
        Holder holder;

        try {
            db = AppDatabase.getInstance(context);

            holder = new Holder(holderName);

            db.holderDao().insertHolder(holder);

            return holder.toMap();
        } catch (Exception e) {
            // Rethrowing lets the caller see the failure, unlike the delete helpers, which turn it
            // into false.
            throw e;
        }
    }

    /**
     * A true result means only that deleteById returned without throwing, not that a matching row
     * existed.
     */
    public static boolean deleteBrowserBookmark(Context context, long id) {
        AppDatabase appDatabase;

        try {
            appDatabase = AppDatabase.getInstance(context);

            appDatabase.browserBookmarkDao().deleteById(id);

            return true;

        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Only holderDao is called here. Items are removed by holder through deleteItemFromHolder.
     */
    public static boolean deleteHolder(Context context, long holderId) {
        AppDatabase appDatabase;

        try {
            appDatabase = AppDatabase.getInstance(context);

            appDatabase.holderDao().deleteById(holderId);

            return true;

        } catch (Exception e) {
        }

        return false;
    }

    public static boolean deleteItem(Context context, long id) {
        AppDatabase appDatabase;

        try {
            appDatabase = AppDatabase.getInstance(context);

            appDatabase.hideItItemDao().deleteById(id);

            return true;

        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Uses deleteByHolder instead of deleteById. The true or false result has the same meaning as
     * the other deletes.
     */
    public static boolean deleteItemFromHolder(Context context, long id) {
        AppDatabase appDatabase;

        try {
            appDatabase = AppDatabase.getInstance(context);

            appDatabase.hideItItemDao().deleteByHolder(id);

            return true;

        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Converts every row from getAll in the order the DAO returns them. Any failure propagates, so
     * the caller never receives a partial array.
     */
    public static WritableArray getBrowserBookmarks(Context context) {
        AppDatabase appDatabase;
        WritableArray bookmarks = Arguments.createArray();

        try {
            appDatabase = AppDatabase.getInstance(context);
            List<BrowserBookmark> list = appDatabase.browserBookmarkDao().getAll();

            for (BrowserBookmark bookmark : list) {
                bookmarks.pushMap(bookmark.toWritableMap());
            }
        } catch (Exception e) {
            throw e;
        }

        return bookmarks;
    }

    /**
     * Follows the same pattern as getBrowserBookmarks, but for holders, using Holder.toMap.
     */
    public static WritableArray getFolders(Context context) {
        AppDatabase db;
        WritableArray folders = Arguments.createArray();

        try {
            db = AppDatabase.getInstance(context);
            List<Holder> list = db.holderDao().getAll();

            for(Holder holder : list) {
                folders.pushMap(holder.toMap());
            }
        } catch (Exception e) {
            throw e;
        }

        return folders;
    }

    /**
     * Returns the DAO result unchanged, so the caller must handle whatever getById gives for an
     * unknown id.
     */
    public static HideItItem getStoredItem(Context context, long id) {
        AppDatabase appDatabase;
        HideItItem storedItem;

        try {
            appDatabase = AppDatabase.getInstance(context);

            storedItem = appDatabase.hideItItemDao().getById(id);


            return storedItem;

        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * Errors are swallowed here. On failure the caller gets an empty or partly filled array, so an
     * empty result does not prove there are no items of that type.
     */
    public static WritableArray getStoredItemsByType(Context context, String hiType) {
        WritableArray writeArray = Arguments.createArray();

        try {
            AppDatabase appDatabase = AppDatabase.getInstance(context);

            List<HideItItem> list = appDatabase.hideItItemDao().getByType(hiType);

            for (HideItItem storedItem : list) {
                writeArray.pushMap(storedItem.toWritableMap());
            }
        } catch (Exception e) {
        }

        return writeArray;
    }

    /**
     * Same contract as getStoredItemsByType, for any of the types, which go to the DAO in one call.
     */
    public static WritableArray getStoredItemsByTypes(Context context, List<String> hiTypes) {
        WritableArray writeArray = Arguments.createArray();

        try {
            AppDatabase appDatabase = AppDatabase.getInstance(context);

            List<HideItItem> list = appDatabase.hideItItemDao().getByTypes(hiTypes);

            for (HideItItem storedItem : list) {
                writeArray.pushMap(storedItem.toWritableMap());
            }
        } catch (Exception e) {
        }

        return writeArray;
    }

    /**
     * The entity is filled from the bridge map before the database is fetched, so an exception
     * from updateFromReadableMap is raised before any DAO call.
     */
    public static void insertBookmark(Context context, final ReadableMap bookmarkMap) {
        final BrowserBookmark dBbookmark;
        AppDatabase appDatabase;

        try {
            dBbookmark = new BrowserBookmark();

            dBbookmark.updateFromReadableMap(bookmarkMap);

            appDatabase = AppDatabase.getInstance(context);

            appDatabase.browserBookmarkDao().insert(dBbookmark);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * The map must carry fileCopyUri, size, extension, type, fileThumbnailUri, name, originalPath
     * and copyState. mediaType and folder come from the arguments instead.
     */
    public static void insertStoredItem(Context context, String mediaType, String folder, WritableMap writableMap) {
        try {
            AppDatabase appDatabase = AppDatabase.getInstance(context);

            HideItItem hiDoc = new HideItItem();//for file

            hiDoc.setMediaType(mediaType);

            hiDoc.setUri(writableMap.getString("fileCopyUri"));

            // The size is read with getInt, so the map must hold a number under that key.
            hiDoc.setSize(writableMap.getInt("size"));

            hiDoc.setExtension(writableMap.getString("extension"));

            hiDoc.setType(writableMap.getString("type"));

            hiDoc.setThumbnailUri(writableMap.getString("fileThumbnailUri"));

            hiDoc.setFolder(folder);

            hiDoc.setFileName(writableMap.getString("name"));

            hiDoc.setOriginalPath(writableMap.getString("originalPath"));

            // The creation time is the insert moment in epoch milliseconds, not the source file's
            // own date.
            hiDoc.setCreatedAt(System.currentTimeMillis());

            hiDoc.setCopyState(writableMap.getString("copyState"));

            appDatabase.hideItItemDao().insert(hiDoc);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Reassigns all the listed item ids to folderId in a single DAO call.
     */
    public static void moveItemsToHolder(Context context, long folderId, List<Long> itemIds) {
        AppDatabase appDatabase;

        try {
            appDatabase = AppDatabase.getInstance(context);

            appDatabase.hideItItemDao().updateHolder(folderId, itemIds);

            // Only a positive id has its holder's updated time refreshed. For example, folderId 0
            // still updates the items but skips updateDateUpdated.
            if(folderId > 0)
                appDatabase.holderDao().updateDateUpdated(folderId, System.currentTimeMillis());
        } catch(Exception e) {
            throw e;
        }
    }

    /**
     * Changes only the name. Unlike moveItemsToHolder, this leaves the holder's updated time as it
     * was.
     */
    public static void renameHolder(Context context, long folderId, String name) {
        AppDatabase appDatabase;

        try {
            appDatabase = AppDatabase.getInstance(context);

            appDatabase.holderDao().updateName(folderId, name);
        } catch(Exception e) {
            throw e;
        }

    }

    /**
     * Hands the whole entity to the DAO's update. Starting from an object read with getStoredItem
     * keeps its identity matched to a stored row.
     */
    public static void updateStoredItem(Context context, HideItItem storedItem) {
        AppDatabase appDatabase;

        try {
            appDatabase = AppDatabase.getInstance(context);

            appDatabase.hideItItemDao().update(storedItem);
        } catch(Exception e) {
            throw e;
        }
    }
}
