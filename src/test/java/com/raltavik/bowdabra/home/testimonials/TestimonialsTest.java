/*
 * Robolectric tests of the testimonials list and the testimonial share form, run against the
 * TestServer stub and its record of uploads. Host puts TestimonialsFragment into a bare
 * BaseActivity container. listed reads every adapter item by binding fresh view holders.
 * pickPhotoAndVideos feeds a gallery photo and any number of picked videos into a share screen
 * through its activity results. The tests cover a successful post sent as one upload per item, a
 * refused upload, the permission chain before the video picker along with a camera photo kept
 * across recreation, and the required check on each field.
 */
package com.raltavik.bowdabra.home.testimonials;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.TestServer;
import com.raltavik.bowdabra.home.BaseActivity;
import com.android.volley.NetworkDispatcher;
import com.raltavik.bowdabra.server.Refused;
import com.raltavik.bowdabra.server.StubServer;
import com.raltavik.bowdabra.server.Uploads;
import com.raltavik.bowdabra.views.MultiStateView;

import net.alhazmy13.mediapicker.Video.VideoPickerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestimonialsTest {
    @Rule
    public TestServer rule = new TestServer();

    /** Hosts the drawer's TESTIMONIALS screen as HomeActivity does. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.home_container);
            setContentView(container);
            addFragment(TestimonialsFragment.newInstance("", ""), "");
        }
    }

    /** The texts of the listed testimonials, once the list has loaded. */
    private static ArrayList<String> listed(Activity host) {
        MultiStateView msv = host.findViewById(R.id.msv);
        TestServer.await(() -> !TestServer.shown(msv).equals("loading"));
        RecyclerView list = host.findViewById(R.id.RecyclerView);
        ArrayList<String> texts = new ArrayList<>();
        // Binds a new holder for each position rather than reading laid-out children, so every
        // item is read whatever space the list has on screen. Every row is created as view type 0.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            // Each entry is the title and detail texts joined by a colon and a space.
            texts.add(((TextView) holder.itemView.findViewById(R.id.title)).getText() + ": " + ((TextView) holder.itemView.findViewById(R.id.detail)).getText());
        }
        return texts;
    }

    /** Picks a photo from the gallery, then the videos, as the share screens let the user. */
    public static void pickPhotoAndVideos(Activity activity, File... videos) throws Exception {
        // Both permissions are granted up front, so the pickers open without first asking for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 4 by 4 PNG is written to the temp file so the screen has an image it can
            // decode when the photo is picked.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.uploadImage).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Item 0 of the chooser dialog starts the gallery request, and that request is answered
        // with the temp file's URI.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        for (File video : videos) {
            activity.findViewById(R.id.uploadVideo).performClick();
            Intent start = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(VideoPickerActivity.class.getName(), start.getComponent().getClassName());
            // The picker activity itself is run: its own request is answered with the content URI,
            // and its result code and intent are then handed back to the share screen against the
            // original request.
            Activity picker = Robolectric.buildActivity(VideoPickerActivity.class, start).setup().get();
            Uri picked = Uri.parse("content://media/external/video/media/" + video.getName());
            // The content URI is named after the file and backed by its bytes through the shadow
            // content resolver, so reading the URI yields the file's contents.
            shadowOf(activity.getContentResolver()).registerInputStream(picked, new FileInputStream(video));
            shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
            shadowOf(activity).receiveResult(start, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
    }

    @Test
    public void listsTheTestimonialsAndOpensSharing() {
        Activity host = Robolectric.setupActivity(Host.class);
        assertEquals("[Mary Lou: The ribbon tutorials taught me a bow in ten minutes., Tom Baker: Orders came quickly and the satin is lovely.]", listed(host).toString());

        host.findViewById(R.id.share).performClick();
        assertEquals(TestimonialshareActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharesATestimonialOneRequestPerItem() throws Exception {
        Activity activity = Robolectric.setupActivity(TestimonialshareActivity.class);
        File video = File.createTempFile("clip", ".mp4");
        // These bytes are compared byte for byte with the uploaded clip below.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        pickPhotoAndVideos(activity, video);

        ((EditText) activity.findViewById(R.id.name)).setText("Ann Lee");
        ((EditText) activity.findViewById(R.id.email)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.testimonial)).setText("Lovely ribbons!");
        activity.findViewById(R.id.send).performClick();
        // The thank-you dialog is a framework AlertDialog, unlike the support AlertDialog used for
        // the chooser, so its appearance marks the end of the post.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Thank you for posting your testimonial. We appreciate it.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.thankyou)).getText().toString());

        // The photo and the video each go in a separate request with the same form fields, photo
        // first. The photo is sent as image/jpeg even though a PNG was picked.
        Uploads.Upload photo = rule.server.uploads.testimonialFiles.get(0), clip = rule.server.uploads.testimonialFiles.get(1);
        assertEquals("{testimonial_title=Ann Lee, testimonial_author=ann@example.com, testimonial_description=Lovely ribbons!, type=images}", photo.fields.toString());
        assertEquals("image/jpeg", photo.file.contentType);
        assertEquals("video", clip.fields.get("type"));
        assertEquals("video/mp4", clip.file.contentType);
        assertArrayEquals(Files.readAllBytes(video.toPath()), clip.file.bytes);
        assertEquals(2, rule.server.uploads.testimonialFiles.size());
        // Waits until no NetworkDispatcher thread remains, so a fresh Host reads the list only
        // after every request has finished.
        TestServer.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread instanceof NetworkDispatcher));
        assertTrue(listed(Robolectric.setupActivity(Host.class)).contains("Ann Lee: Lovely ribbons!"));
    }

    @Test
    public void aFailedUploadFreesTheFormAndSaysSo() throws Exception {
        // Every post to post-testimonial is refused with status 500.
        rule.server.on(StubServer.API + "post-testimonial", request -> {
            throw new Refused(500, "Upload failed");
        });
        Activity activity = Robolectric.setupActivity(TestimonialshareActivity.class);
        // No video files are passed, so only the photo is picked.
        pickPhotoAndVideos(activity);
        ((EditText) activity.findViewById(R.id.email)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.testimonial)).setText("Lovely ribbons!");
        activity.findViewById(R.id.send).performClick();
        TestServer.await(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the uploading overlay is hidden again so the form can be used.
        assertEquals(View.GONE, activity.findViewById(R.id.uploadingLayout).getVisibility());
    }

    @Test
    public void grantsLeadOnToTheVideoPickerAndACameraPhotoOutlivesRecreation() throws Exception {
        ActivityController<TestimonialshareActivity> screen = Robolectric.buildActivity(TestimonialshareActivity.class).setup();
        ShadowActivity shadow = shadowOf(screen.get());
        screen.get().findViewById(R.id.uploadVideo).performClick();
        // Storage is asked for first, then camera. Each grant is answered through
        // onRequestPermissionsResult before the next request is read, and the video picker starts
        // only after both.
        for (String permission : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}) {
            ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
            assertEquals(permission, asked.requestedPermissions[0]);
            shadow.grantPermissions(permission);
            screen.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        assertEquals(VideoPickerActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());

        // With the camera feature present, chooser item 1 starts a capture request. The test
        // writes a PNG to that request's EXTRA_OUTPUT path as the camera would.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        screen.get().findViewById(R.id.uploadImage).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Uri photo = shadow.getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is delivered only after recreation, with request code 100 and an empty
        // intent, so the recreated screen must still know where the photo was written.
        Activity recreated = screen.recreate().get();
        shadowOf(recreated).callOnActivityResult(100, Activity.RESULT_OK, new Intent());
        TestServer.await(() -> recreated.findViewById(R.id.images_recyclerview).getVisibility() == View.VISIBLE);
    }

    @Test
    public void eachMissingFieldIsMarkedAndNothingIsSent() {
        Activity activity = Robolectric.setupActivity(TestimonialshareActivity.class);
        int[] ids = {R.id.name, R.id.email, R.id.testimonial};
        // Each step blanks the field at the same index as the step, so the Required mark must
        // appear on that field only.
        String[][] steps = {{"", "ann@example.com", "Lovely"}, {"Ann", "", "Lovely"}, {"Ann", "ann@example.com", ""}};
        for (int step = 0; step < steps.length; step++) {
            for (int i = 0; i < ids.length; i++) {
                ((EditText) activity.findViewById(ids[i])).setText(steps[step][i]);
                ((EditText) activity.findViewById(ids[i])).setError(null);
            }
            activity.findViewById(R.id.send).performClick();
            for (int i = 0; i < ids.length; i++) {
                CharSequence error = ((EditText) activity.findViewById(ids[i])).getError();
                assertEquals(i == step ? "Required" : null, error == null ? null : error.toString());
            }
        }
        // Across all three attempts, no dialog opened and nothing was uploaded.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(rule.server.uploads.testimonialFiles.isEmpty());
    }
}
