/*
 * HideItItem queries by id, by one or several types and by holder, plus moving a list of items to
 * another holder.
 */
package com.fenrifen.photovault.db;

import java.util.List;

public interface HideItItemDao {

	void deleteById(long id);

	void update(HideItItem hideItItem);

	void insert(HideItItem hideItItem);

	HideItItem getById(long id);

	void updateHolder(long toHolderId, List<Long> ids);

	void deleteByHolder(long holder);

	List<HideItItem> getByType(String hiType);

	List<HideItItem> getByTypes(List<String> hiTypes);
}
