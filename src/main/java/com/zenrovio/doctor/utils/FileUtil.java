package com.zenrovio.doctor.utils;

import android.text.TextUtils;

import java.io.Closeable;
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

    /** Closes the stream when there is one; a failure to close is only printed. */
    public static void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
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
