/*
 * The bookmark operations: list all, add one, delete one by id.
 */
package com.fenrifen.photovault.db;

import java.util.List;

public interface BrowserBookmarkDao {

	void deleteById(long id);

	List<BrowserBookmark> getAll();

	void insert(BrowserBookmark bookmark);
}
