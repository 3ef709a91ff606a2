package com.garrovia.unity.unitynet.util;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    /**
     * A new picture file in external storage for the camera app to write into.
     */
    public static File getFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), "unitynet");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }
}
