package com.fenrifen.photovault.db;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

/**
 * A saved browser page. A new bookmark keeps id 0, so the insert generates its key.
 */
public class BrowserBookmark {
	public long id;

	public String title;

	public String url;

	public void updateFromReadableMap(ReadableMap map) {
		title = map.getString("title");
		url = map.getString("url");
	}

	public WritableMap toWritableMap() {
		WritableMap map = Arguments.createMap();
		map.putDouble("id", id);
		map.putString("title", title);
		map.putString("url", url);
		return map;
	}
}
