/*
 * Holds one HideItItem row in public fields and turns it into a map for JavaScript. The setters
 * take the picker's key names and store the values under the column names, for example setType
 * into mimeType and setCopyState into state.
 */
package com.fenrifen.photovault.db;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

/**
 * One hidden file or note. The fields are the HideItItem table's columns, bound by HideItDaoImpl.
 */
public class HideItItem {
	public long id;

	public String hiType;

	public String uri;

	/**
	 * An int, matching the NOT NULL SIZE column; it holds the byte count the picker gives.
	 */
	public int size;

	public String extension;

	public String mimeType;

	public String thumbnail;

	public String localFolder;

	public String fileName;

	public String metadata;

	public long dateAdded;

	public String originalPath;

	public String state;

	public long holder;

	/**
	 * Stored in the EC column, which is declared INTEGER NOT NULL.
	 */
	public boolean ec;

	public String getUri() {
		return uri;
	}

	public void setMediaType(String mediaType) {
		this.hiType = mediaType;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setType(String type) {
		this.mimeType = type;
	}

	public void setThumbnailUri(String thumbnailUri) {
		this.thumbnail = thumbnailUri;
	}

	public void setFolder(String folder) {
		this.localFolder = folder;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public void setCreatedAt(long createdAt) {
		this.dateAdded = createdAt;
	}

	public void setCopyState(String copyState) {
		this.state = copyState;
	}

	/**
	 * Keyed as DataModule reads an item back. Longs are stored as doubles, as in Holder.toMap.
	 */
	public WritableMap toWritableMap() {
		WritableMap map = Arguments.createMap();
		// Bridge maps have no long type, so the id, date and holder go as doubles, which are exact
		// up to 2^53. The map leaves out localFolder, metadata and ec.
		map.putDouble("id", id);
		map.putString("hiType", hiType);
		map.putString("uri", uri);
		map.putInt("size", size);
		map.putString("extension", extension);
		map.putString("mimeType", mimeType);
		map.putString("thumbnail", thumbnail);
		map.putString("fileName", fileName);
		map.putDouble("dateAdded", dateAdded);
		map.putString("originalPath", originalPath);
		map.putString("state", state);
		map.putDouble("holder", holder);
		return map;
	}
}
