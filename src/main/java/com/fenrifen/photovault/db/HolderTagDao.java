package com.fenrifen.photovault.db;

import java.util.List;

public interface HolderTagDao {
	/**
	 * The holder is passed as a String here, though Holder.id is a long.
	 */
	List<HolderTag> getTagsByHolder(String holder);

	void insertTag(HolderTag tag);
}
