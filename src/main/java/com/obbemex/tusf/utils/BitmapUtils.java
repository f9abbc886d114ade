/*
 * Shrinks a picture file in place by decoding it at a power-of-two sample size and writing it back
 * as JPEG over the same path.
 */
package com.obbemex.tusf.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class BitmapUtils {
    private static final int MAX_SIDE = 1280;

    /**
     * 把图片缩到长边不超过 1280 像素并按 JPEG 80 写回原文件，不加入相册；返回该路径
     */
    public static String compressBitmapNotSaveAlbum(String path, Activity activity) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into options, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Integer division; for a 4000x3000 image, 4000 > 1280 gives 2, 2000 > 1280 gives 4, and
        // 1000 stops the loop, so the image decodes at about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // If the file cannot be decoded, the path is returned unchanged and the file is left as it
        // was.
        if (bitmap == null) {
            return path;
        }
        // Opening the stream truncates the original file before it is written; an IOException is
        // only printed, the path is still returned, and finally frees the bitmap's pixels in every
        // case.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
        }
        return path;
    }
}
