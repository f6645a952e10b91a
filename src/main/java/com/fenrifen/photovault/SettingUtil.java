/*
 * Stores and reads key-value settings in the app database's tag table. getSetting returns the
 * first value found for a key, or an empty string when there is none, so a missing key cannot be
 * told apart from a stored empty value. saveSetting writes one row inside a transaction. Neither
 * method catches errors, so database failures reach the caller.
 */
package com.fenrifen.photovault;

import android.content.Context;

import com.fenrifen.photovault.db.AppDatabase;
import com.fenrifen.photovault.db.HolderTag;

import java.util.List;

public class SettingUtil {
    public static String getSetting(String key, Context context) {
        AppDatabase appDatabase;

        appDatabase = AppDatabase.getInstance(context);

        List<HolderTag> holderTagList = appDatabase.keyValueDao().getTagsByKey(key);

        // Only the first entry is read. With KEY as the primary key, there is at most one.
        if(holderTagList.size() > 0) {
            return holderTagList.get(0).getValue();

        }

        return "";
    }

    public static void saveSetting(final String key, final String value, Context context) {
        final AppDatabase appDatabase;

        appDatabase = AppDatabase.getInstance(context);


            // KEY is the table's primary key, so saving a key again replaces its one row.
            appDatabase.runInTransaction(() -> {
                HolderTag holderTag = new HolderTag();

                holderTag.key = key;

                holderTag.value = value;

                appDatabase.keyValueDao().insertTag(holderTag);
            });

    }
}
