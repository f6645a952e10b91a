package com.fenrifen.photovault.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.fenrifen.photovault.StorageUtil;

/**
 * The app's one Room database, kept in the hidden root (StorageUtil.getDbRootPath). Main-thread
 * queries are allowed because activity results, and so the picker's inserts, arrive there.
 */
public abstract class AppDatabase extends RoomDatabase {
	private static final String DB_NAME = "app.db";

	private static AppDatabase instance;

	public static synchronized AppDatabase getInstance(Context context) {
		if (instance == null) {
			instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class,
					StorageUtil.getDbRootPath(DB_NAME)).allowMainThreadQueries().build();
		}
		return instance;
	}

	public abstract HideItItemDao hideItItemDao();

	public abstract HolderDao holderDao();

	public abstract BrowserBookmarkDao browserBookmarkDao();

	public abstract HolderTagDao keyValueDao();
}
