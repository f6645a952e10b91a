/*
 * Declares lookup of tags by key and insertion of single tags.
 */
package com.fenrifen.photovault.db;

import java.util.List;

public interface HolderTagDao {
	List<HolderTag> getTagsByKey(String key);

	void insertTag(HolderTag tag);
}
