package com.zenrovio.doctor.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * Local file helpers.
 */
public class FileUtil {

    /** Deletes the file (or the folder with its contents) at path; a missing path is ignored. */
    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
