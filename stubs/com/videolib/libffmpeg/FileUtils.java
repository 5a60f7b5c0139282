// Stand-in for com.videolib.libffmpeg.FileUtils (a library no registry serves): only the members
// HindiSaveAssetsToInternal calls, written from that caller.
package com.videolib.libffmpeg;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * Temp folder for audio tracks under the app's external storage.
     */
    public static final File TEMP_DIRECTORY_AUDIO =
            new File(Environment.getExternalStorageDirectory(), ".temp/audio");

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
