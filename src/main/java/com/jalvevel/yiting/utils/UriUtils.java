/*
 * Turns a Uri into a file path and writes bitmaps as PNG files to a share cache folder.
 */
package com.jalvevel.yiting.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class UriUtils {
    /** The file path behind a file:// Uri or a MediaStore content Uri; null when there is none. */
    public static String getPath(Uri uri, ContentResolver resolver) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        String[] projection = {MediaStore.Images.Media.DATA};
        // Any other scheme is queried for the DATA column. A null cursor gives null, and
        // try-with-resources closes the cursor.
        try (Cursor cursor = resolver.query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Throws IllegalArgumentException if the provider has no DATA column.
                return cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
            }
        }
        return null;
    }

    /** Writes the bitmap as a PNG under ROOT_PATH/Jalvevel/cache/share/ and returns the file. */
    public static File saveBitmap(Bitmap bitmap) {
        File dir = new File(StorageUtils.ROOT_PATH + "Jalvevel/cache/share/");
        // Names the file by the current time to the second.
        File file = new File(dir, TimeUtils.getCurrentTime() + ".png");
        // Creates missing folders; fails if they are absent and cannot be made.
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IllegalStateException("Cannot create " + dir);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
        return file;
    }
}
