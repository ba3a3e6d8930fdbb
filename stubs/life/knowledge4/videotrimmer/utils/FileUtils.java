// Small replacement for the video trimmer library's FileUtils (life.knowledge4.videotrimmer.utils):
// getPath turns a file Uri, a media content Uri or a storage/media document Uri into the path of
// the file on the device, or null when it has none.
package life.knowledge4.videotrimmer.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a Uri into a file path on the device. A file Uri gives its own path. A document Uri from
 * the external-storage, downloads or media providers maps to a primary-storage path, a raw
 * download path, or a data-column lookup. Any other content Uri queries that column directly.
 * Anything else, or a failed query, gives null.
 */
public class FileUtils {

    private FileUtils() {
    }

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority) && split.length == 2
                    && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                if (split.length == 2 && "raw".equals(split[0])) {
                    return split[1];
                }
                try {
                    Uri content = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(split[split.length - 1]));
                    return dataColumn(context, content, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority) && split.length == 2) {
                Uri content;
                if ("video".equals(split[0])) {
                    content = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("image".equals(split[0])) {
                    content = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    content = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                return dataColumn(context, content, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        return dataColumn(context, uri, null, null);
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
