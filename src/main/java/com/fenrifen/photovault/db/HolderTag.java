/*
 * A pair of strings, a key and a value, whose getter returns the value.
 */
package com.fenrifen.photovault.db;

public class HolderTag {
	public String key;
	public String value;

	public String getValue() {
		return value;
	}
}
