/*
 * Declares the holder-row operations that HolderDaoImpl carries out.
 */
package com.fenrifen.photovault.db;

import java.util.List;

public interface HolderDao {

	void deleteById(long id);

	List<Holder> getAll();

	void updateDateUpdated(long id, long date);

	void insertHolder(Holder holder);
	
	void updateName(long id, String name);
}
