/*
 * Stand-in for the mediapicker library's VideoPicker, written for this app only.
 * build() starts the system's own picker with startActivityForResult(intent,
 * VIDEO_PICKER_REQUEST_CODE): a chooser over ACTION_GET_CONTENT "video/*" that also offers
 * MediaStore.ACTION_VIDEO_CAPTURE (the only mode the app uses is CAMERA_AND_GALLERY).
 * It has no activity of its own and converts nothing: the system picker returns a content Uri,
 * while the app's onActivityResult reads a Serializable List<String> of file paths under
 * EXTRA_VIDEO_PATH. A result intent must carry that extra (tests supply it), e.g.
 * new Intent().putExtra(VideoPicker.EXTRA_VIDEO_PATH, new ArrayList<>(Arrays.asList(path))).
 * directory() and extension() are recorded but not used; enableDebuggingMode logs the intent.
 */
package net.alhazmy13.mediapicker.Video;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;

public class VideoPicker {
    /** Request code of the started picker (the app's onActivityResult handles 53213). */
    public static final int VIDEO_PICKER_REQUEST_CODE = 53213;
    /** Result extra: a Serializable ArrayList<String> of picked video file paths. */
    public static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";

    private static final String TAG = "VideoPicker";

    public enum Mode {
        CAMERA_AND_GALLERY
    }

    public enum Directory {
        DEFAULT
    }

    public enum Extension {
        MP4
    }

    private final Builder builder;

    private VideoPicker(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private final Activity activity;
        private Mode mode = Mode.CAMERA_AND_GALLERY;
        private Directory directory = Directory.DEFAULT;
        private Extension extension = Extension.MP4;
        private boolean debug;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder mode(Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder directory(Directory directory) {
            this.directory = directory;
            return this;
        }

        public Builder extension(Extension extension) {
            this.extension = extension;
            return this;
        }

        public Builder enableDebuggingMode(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Starts the picker intent for result and returns the picker. */
        public VideoPicker build() {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("video/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            Intent chooser = Intent.createChooser(pick, "Select video");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
            if (debug) {
                Log.d(TAG, "mode=" + mode + " directory=" + directory + " extension=" + extension
                        + " starting " + chooser);
            }
            activity.startActivityForResult(chooser, VIDEO_PICKER_REQUEST_CODE);
            return new VideoPicker(this);
        }
    }
}
