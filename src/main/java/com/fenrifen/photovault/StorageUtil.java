/*
 * File-system helpers for the vault. They map media types to public folders under external storage
 * and create a hidden, dot-named root holding a .nomedia marker. They also place the database file
 * inside that root, ask the media scanner to index files, and build unique file names.
 * getDbRootPath relies on getHiddenRootDir, which creates the directories the first time it is
 * called.
 */
package com.fenrifen.photovault;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class StorageUtil {

    /**
     * Asks the media scanner to index mediaPath only for Image, Video, Audio or Document. A null
     * or other type does nothing. A non-null mimeType is passed on to the scanner.
     */
    public static void scanMediaFile(Context context, String mediaType, String mediaPath, String mimeType) {
        if (mediaType != null && (mediaType.equals("Image") || mediaType.equals("Video") || mediaType.equals("Audio") || mediaType.equals("Document"))) {
            if (mimeType != null) {
                MediaScannerConnection.scanFile(context, new String[]{mediaPath}, new String[]{mimeType}, null);
                return;
            }
            MediaScannerConnection.scanFile(context, new String[]{mediaPath}, null, null);
        }
    }

    /**
     * Audio and unknown types fall into Download. mediaType must not be null, because a switch on a
     * null String throws.
     */
    private static String getFolderName(String mediaType) {
        switch (mediaType) {
            case "Image":
                return "Pictures";
            case "Video":
                return "Video";
            case "Document":
                return "Documents";
            default:
                return "Download";
        }
    }

    /**
     * Prefixes dbName with the absolute path of the don't_delete folder inside the hidden root,
     * for example app.db becomes <root>/don't_delete/app.db. If that folder can't be created, or
     * any exception occurs, the bare dbName is returned.
     */
    public static String getDbRootPath(String dbName) {
        try {
            File dbRoot = new File(getHiddenRootDir(), "don't_delete");
            if (!dbRoot.exists()) {
                boolean created = dbRoot.mkdir();
                if (!created) {
                    return dbName;
                }
                dbName = String.format("%s/%s", dbRoot.getAbsolutePath(), dbName);
            } else {
                dbName = String.format("%s/%s", dbRoot.getAbsolutePath(), dbName);
            }
        } catch (Exception e) {
        }
        return dbName;
    }

    /**
     * Creates only the last folder level and ignores the result of mkdir, so the returned File may
     * still not exist.
     */
    public static File getTypeDirectory(String mediaType) {
        String mediaFolderName = getFolderName(mediaType);
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File typeDirectory = new File(externalStorageDirectory, mediaFolderName);
        if (!typeDirectory.exists()) {
            typeDirectory.mkdir();
        }
        return typeDirectory;
    }

    public static File getHiddenRootDir() {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        // A fixed, dot-prefixed path several levels deep. mkdirs creates every missing level in
        // one call.
        File hiddenRootDir = new File(externalStorageDirectory, ".HjkOl36mkRto4WxQk96TipHjUR78eX/" + "SGk/" + "ZGU/" + "SXQ");
        if (!hiddenRootDir.exists()) {
            hiddenRootDir.mkdirs();
        }
        // A .nomedia file tells the media scanner to skip this folder, which keeps its files out
        // of gallery apps. A failed create is silently ignored.
        File noMediaFile = new File(hiddenRootDir, ".nomedia");
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
            } catch (IOException e) {
            }
        }
        return hiddenRootDir;
    }

    /**
     * Puts the millisecond timestamp between the first 32 characters of a random UUID and its last
     * four, which become a dot suffix. For example, a UUID ending in 9c1e at time 1234 gives its
     * first 32 characters, then 1234.9c1e.
     */
    public static String generateUniqueName() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String uuid = UUID.randomUUID().toString();
        return uuid.substring(0, uuid.length() - 4) + timestamp + "." + uuid.substring(uuid.length() - 4);
    }
}
