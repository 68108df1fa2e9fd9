package com.raltavik.bowdabra.imageupload.helpers;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Makes new image files in the app's folders on external storage, the folders RetreiveImage reads.
 */
public class SDFolders {
    public SDFolders(Context context) {
    }

    /**
     * A new, not yet written .jpg file in the folder (e.g. "/Bowdabra/Gallery"), which is created
     * when missing. Names carry the time in milliseconds, so each call gets its own file.
     */
    public File getOutputMediaFile(String folder) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
