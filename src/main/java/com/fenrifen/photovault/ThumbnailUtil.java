/*
 * Makes small PNG thumbnails for image and video content and writes them beside the stored file.
 * saveThumbnail chooses a helper by media type. On API 29 and later, the helpers ask
 * ContentResolver.loadThumbnail. On older versions they try the documents provider first, then
 * MediaStore by the numeric id of a media-documents URI, and otherwise the saved file at savePath.
 * The helpers return null instead of throwing, and saveThumbnail turns every failure into an empty
 * string.
 */
package com.fenrifen.photovault;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Size;

import java.io.File;
import java.io.FileOutputStream;

public class ThumbnailUtil {
    /**
     * 96x96, the size of every thumbnail below, whichever way it is made.
     */
    private static final Size THUMBNAIL_SIZE = new Size(96, 96);

    /**
     * Asks the document's provider for a 96x96 thumbnail. It returns null when the call throws,
     * which lets callers try the next strategy.
     */
    private static Bitmap getDCBitmap(Context context, Uri uri) {
        try {

            return DocumentsContract.getDocumentThumbnail(context.getContentResolver(), uri, new Point(THUMBNAIL_SIZE.getWidth(), THUMBNAIL_SIZE.getHeight()), null);

        } catch (Exception e) {
        }

        return null;
    }

    private static Bitmap getImageThumbnail(Context context, Uri uri, String savePath) {
        Bitmap thumbNail = null;

        try {

            if(Build.VERSION.SDK_INT >= 29) {

                  // There is no fallback on this branch: if loadThumbnail throws, thumbNail stays
                  // null.
                  thumbNail = context.getContentResolver().loadThumbnail(uri, THUMBNAIL_SIZE, null);

            } else {
                thumbNail = getDCBitmap(context, uri);

                if(thumbNail != null)
                    return thumbNail;

                if(isMediaDocument(uri)) {
                    String documentId = DocumentsContract.getDocumentId(uri);

                    // Media-document ids have the form type:number, so image:42 gives id 42. An id
                    // without a colon throws on split[1], and the result stays null.
                    String[] split = documentId.split(":");

                    long id = Long.parseLong(split[1]);

                    thumbNail = MediaStore.Images.Thumbnails.getThumbnail(
                            context.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, null);

                } else {
                    // Decodes the saved copy at full size, then scales and center-crops it to
                    // 96x96.
                    thumbNail = BitmapFactory.decodeFile(savePath);

                    thumbNail = ThumbnailUtils.extractThumbnail(thumbNail, THUMBNAIL_SIZE.getWidth(), THUMBNAIL_SIZE.getHeight());
                }
            }

        } catch (Exception e) {
        }

        return thumbNail;
    }

    public static String saveThumbnail(Context context, Uri uri, File destinationPath, String savePath, String mediaType) {
        Bitmap thumbNail = null;
        // savePath is a file name relative to destinationPath. For example, directory /x and name
        // abc give /x/abc, and the thumbnail is written to /x/abc.hitt.
        String fullSavePath = destinationPath.getAbsolutePath() + "/" + savePath;

        // Only Image and Video produce a thumbnail. Any other type, such as Document, goes
        // straight to the empty-string return. A null mediaType throws from the switch.
        switch(mediaType) {
            case "Image":
                thumbNail = getImageThumbnail(context, uri, fullSavePath);
                break;
            case "Video":
                thumbNail = getVideoThumbnail(context, uri, fullSavePath);
                break;
            default:
                break;
        }

        if(thumbNail != null) {
            String thumbnail = savePath + ".hitt";
            File destinationFile = new File(destinationPath, thumbnail);
            FileOutputStream out = null;

            try {
                out = new FileOutputStream(destinationFile);

                // PNG is lossless, so the quality value 25 does not change the output.
                thumbNail.compress(Bitmap.CompressFormat.PNG, 25, out);

                out.flush();

                out.close();

                // On success the caller gets a file URI string for the .hitt thumbnail.
                return Uri.fromFile(destinationFile).toString();

            } catch (Exception e) {
            }

            // After a failed write the stream is closed and an empty string is returned, the same
            // result as when no bitmap was made.
            if(out != null) {
                try {
                    out.flush();
                    out.close();
                    return "";

                } catch (Exception e) {}
            }
        }
        return "";
    }

    private static Bitmap getVideoThumbnail(Context context, Uri uri, String savePath) {
        Bitmap thumbnail = null;

        try {
            if(Build.VERSION.SDK_INT >= 29) {

                try {
                    thumbnail = context.getContentResolver().loadThumbnail(uri, THUMBNAIL_SIZE, null);

                } catch (Exception e) {
                    // Unlike the image path, a loadThumbnail failure on API 29 and later falls
                    // back to the documents provider.
                    return getDCBitmap(context, uri);
                }
            } else {
                thumbnail = getDCBitmap(context, uri);

                if (thumbnail != null) {
                    return thumbnail;
                }

                if(isMediaDocument(uri)) {
                    String documentId = DocumentsContract.getDocumentId(uri);

                    String[] split = documentId.split(":");

                    long id = Long.parseLong(split[1]);

                    thumbnail = MediaStore.Video.Thumbnails.getThumbnail(
                            context.getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);

                } else {

                    // Builds the thumbnail from a frame of the saved video file itself, found by
                    // its full path.
                    thumbnail = ThumbnailUtils.createVideoThumbnail(savePath, MediaStore.Video.Thumbnails.MINI_KIND);
                }
            }

        } catch (Exception e) {
        }

        return thumbnail;
    }

    /**
     * True only for URIs whose authority is the system media documents provider. Their ids carry
     * the numeric MediaStore id parsed above.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
