/*
 * Stand-in for bither's NativeUtil (net.bither.util, libjpeg through JNI), which no registry
 * serves: compresses the bitmap to a JPEG file at the path with Bitmap.compress.
 */
package net.bither.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class NativeUtil {
    private static final int DEFAULT_QUALITY = 95;

    public static void compressBitmap(Bitmap bitmap, String filePath) {
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, DEFAULT_QUALITY, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
