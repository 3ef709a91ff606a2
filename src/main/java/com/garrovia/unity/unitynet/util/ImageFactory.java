package com.garrovia.unity.unitynet.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picked or captured picture before it is uploaded.
 */
public class ImageFactory {

    private static final int MAX_SIDE = 800;

    /**
     * The bitmap scaled down so that its longer side is at most MAX_SIDE pixels.
     */
    public Bitmap ratio(Bitmap bitmap) {
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= MAX_SIDE) {
            return bitmap;
        }
        float scale = (float) MAX_SIDE / side;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * Writes the scaled-down bitmap as a JPEG file in the cache directory and returns its path.
     */
    public String ratioAndGenThumb(Bitmap bitmap) throws IOException {
        File file = new File(MyApplication.getInstance().getCacheDir(), System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            ratio(bitmap).compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
        return file.getPath();
    }
}
