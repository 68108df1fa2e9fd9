package com.raltavik.bowdabra.imageupload;

import android.os.Environment;

import java.io.File;

/**
 * Finds and deletes the files of the app's folders on external storage (see SDFolders).
 */
public class RetreiveImage {

    /** The folder, e.g. "/Bowdabra/Gallery", under external storage. */
    public File getFilePath(String folder) {
        return new File(Environment.getExternalStorageDirectory(), folder);
    }

    /** Deletes the file, or the folder with everything in it. */
    public void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /** Deletes the file only when it lies in the folder, so a file the app did not make is kept. */
    public void deleteFiles(File file, File folder) {
        if (folder.equals(file.getParentFile())) {
            file.delete();
        }
    }
}
