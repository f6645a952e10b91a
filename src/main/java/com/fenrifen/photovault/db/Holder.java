/*
 * Holds one holder row (id, name, creation and update times in milliseconds) and turns it into a
 * map for the React Native JavaScript side.
 */
package com.fenrifen.photovault.db;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class Holder {
	public long id;
	
	public String name;
	
	public long dateCreated;
	
	public long dateUpdated;
	
	// Convenience constructor
	public Holder(String name) {
		this.name = name;
		this.dateCreated = System.currentTimeMillis();
		this.dateUpdated = this.dateCreated;
	}
	
	/**
	 * WritableMap has no long type, so the id and times are stored as doubles, exact up to 2^53.
	 */
	public WritableMap toMap() {
		WritableMap map = Arguments.createMap();
		map.putDouble("id", id);
		map.putString("name", name);
		map.putDouble("dateCreated", dateCreated);
		map.putDouble("dateUpdated", dateUpdated);
		return map;
	}
}
