package com.raltavik.bowdabra.imageupload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.raltavik.bowdabra.imageupload.interfaces.URIListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks an image from the gallery or the camera, and stores picked images as JPEG files. The
 * activity gets the results in onActivityResult (99 gallery, 100 camera) and each stored image's
 * uri through its URIListener.
 */
public class PickingImage {
    private static final int ACTION_REQUEST_GALLERY = 99;
    private static final int REQ_CAMERA_IMAGE = 100;
    private final Activity activity;

    public PickingImage(Activity activity) {
        this.activity = activity;
    }

    /**
     * Names the app folder (e.g. "/Bowdabra/Gallery") the images belong to. The files' paths
     * already hold it, so nothing more is done with it.
     */
    public PickingImage parentFileName(String parentFileName) {
        return this;
    }

    /**
     * Opens the gallery. The file is where the caller means to keep the pick; the screen stores
     * the picked bitmap itself on the result, with storeBitmap.
     */
    public void fromGallery(File file) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, ACTION_REQUEST_GALLERY);
    }

    /** Opens the camera, which writes its photo to the file. */
    public void fromCamera(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQ_CAMERA_IMAGE);
    }

    /**
     * Decodes the image file off the main thread, then shows it and hands its uri to the
     * listener. A file that is no image is not handed on.
     */
    public void uriAsync(final Uri uri, final ImageView imageView) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
                if (bitmap != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                            ((URIListener) activity).imageURI(uri);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Writes the bitmap as a JPEG file at the path, shows it and hands the file's uri to the
     * listener. Nothing is stored when there is no bitmap or the file can't be written.
     */
    public PickingImage storeBitmap(Bitmap bitmap, String path, ImageView imageView) {
        if (bitmap == null) {
            return this;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return this;
        }
        imageView.setImageBitmap(bitmap);
        ((URIListener) activity).imageURI(Uri.fromFile(new File(path)));
        return this;
    }
}
