/*
 * Stand-in for the mediapicker library's picker activity, written for this app only; started by
 * VideoPicker.Builder.build(). It starts a chooser over ACTION_GET_CONTENT "video/*" that also
 * offers MediaStore.ACTION_VIDEO_CAPTURE, copies the chosen video (a content Uri) into an .mp4
 * file in the app's cache dir and finishes with RESULT_OK and that path in a Serializable
 * ArrayList<String> under VideoPicker.EXTRA_VIDEO_PATH. A cancel, or a video it can't read,
 * finishes with RESULT_CANCELED.
 */
package net.alhazmy13.mediapicker.Video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class VideoPickerActivity extends Activity {
    private static final int CHOOSER_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated while the chooser is open, it waits for that chooser's answer.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("video/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            Intent chooser = Intent.createChooser(pick, "Select video");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_VIDEO_CAPTURE)});
            startActivityForResult(chooser, CHOOSER_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        setResult(RESULT_CANCELED);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                File file = File.createTempFile("video", ".mp4", getCacheDir());
                copy(getContentResolver().openInputStream(data.getData()), file);
                setResult(RESULT_OK, new Intent().putExtra(VideoPicker.EXTRA_VIDEO_PATH,
                        new ArrayList<>(Collections.singletonList(file.getPath()))));
            } catch (IOException e) {
                Log.e("VideoPicker", "could not copy " + data.getData(), e);
            }
        }
        finish();
    }

    private static void copy(InputStream from, File to) throws IOException {
        try (InputStream in = from; OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
