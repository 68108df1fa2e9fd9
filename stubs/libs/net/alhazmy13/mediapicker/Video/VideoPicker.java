/*
 * Stand-in for the mediapicker library's VideoPicker, written for this app only.
 * build() starts VideoPickerActivity with startActivityForResult(intent,
 * VIDEO_PICKER_REQUEST_CODE). That activity offers the system's pick or capture chooser, copies
 * the chosen video into a file of the app and answers as the library does: RESULT_OK with a
 * Serializable ArrayList<String> holding that file's path under EXTRA_VIDEO_PATH, or
 * RESULT_CANCELED. Each enum has only the value the app passes, so mode(), directory() and
 * extension() change nothing; enableDebuggingMode logs the start.
 */
package net.alhazmy13.mediapicker.Video;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class VideoPicker {
    /** Request code of the started picker, which the app's onActivityResult handles. */
    public static final int VIDEO_PICKER_REQUEST_CODE = 53213;
    /** Result extra: a Serializable ArrayList<String> of picked video file paths. */
    public static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";

    public enum Mode {
        CAMERA_AND_GALLERY
    }

    public enum Directory {
        DEFAULT
    }

    public enum Extension {
        MP4
    }

    public static class Builder {
        private final Activity activity;
        private boolean debug;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder mode(Mode mode) {
            return this;
        }

        public Builder directory(Directory directory) {
            return this;
        }

        public Builder extension(Extension extension) {
            return this;
        }

        public Builder enableDebuggingMode(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Starts VideoPickerActivity for result and returns the picker. */
        public VideoPicker build() {
            Intent intent = new Intent(activity, VideoPickerActivity.class);
            if (debug) {
                Log.d("VideoPicker", "starting " + intent);
            }
            activity.startActivityForResult(intent, VIDEO_PICKER_REQUEST_CODE);
            return new VideoPicker();
        }
    }
}
