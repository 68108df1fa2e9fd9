/*
 * Robolectric tests of the upload screen ShareYourMasterPiceActivity. Photos and videos are picked
 * through TestimonialsTest.pickPhotoAndVideos and sent with the send button. Each upload the
 * server accepts is appended, in order, to rule.server.uploads.masterpieces. The first test runs
 * the success path from stored profile preferences through the greeting dialog, whose OK empties
 * both picked lists. The second checks the no-attachment toast and what happens when one upload is
 * refused. The third checks that the video button asks for whichever permission is missing, then
 * opens VideoPickerActivity once it is granted.
 */
package com.raltavik.bowdabra.navigationdrawer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.TestServer;
import com.raltavik.bowdabra.manager.AppPreferences;
import com.raltavik.bowdabra.server.Uploads;

import net.alhazmy13.mediapicker.Video.VideoPickerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.raltavik.bowdabra.home.testimonials.TestimonialsTest.pickPhotoAndVideos;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareYourMasterpieceTest {
    @Rule
    public TestServer rule = new TestServer();

    /**
     * Writes the string's bytes to a new temp file with an .mp4 suffix. An empty string gives a
     * zero-byte file, which the second test uses as the upload the server refuses.
     */
    private static File video(String content) throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), content.getBytes());
        return video;
    }

    @Test
    public void sharesPhotoAsJpegAndVideoAsMp4() throws Exception {
        // The stored first and last names are joined with a space into the "name" upload field,
        // and the greeting uses only the first name.
        AppPreferences.getInstance().putString("fname", "Ann");
        AppPreferences.getInstance().putString("lname", "Lee");
        AppPreferences.getInstance().putString("customer_email", "ann@example.com");
        Activity activity = Robolectric.setupActivity(ShareYourMasterPiceActivity.class);
        File clip = video("....ftypmp42");
        // One photo and this clip are picked, so the photo is upload 0 and the video upload 1.
        pickPhotoAndVideos(activity, clip);

        activity.findViewById(R.id.send).performClick();
        // Uploads finish asynchronously, so the test polls until an AlertDialog is the latest
        // dialog.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Hello Ann,", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.nameText)).getText().toString());
        List<Uploads.Upload> shared = rule.server.uploads.masterpieces;
        assertEquals(2, shared.size());
        // Map.toString lists the fields in insertion order, so this assertion also pins the order
        // of name, email and type.
        assertEquals("{name=Ann Lee, email=ann@example.com, type=images}", shared.get(0).fields.toString());
        // The photo is sent under a fixed file name and JPEG type.
        assertEquals("image.jpg image/jpeg", shared.get(0).file.fileName + " " + shared.get(0).file.contentType);
        assertEquals("video.mp4 video/mp4 video", shared.get(1).file.fileName + " " + shared.get(1).file.contentType + " " + shared.get(1).fields.get("type"));
        // The video is sent byte for byte as picked.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), shared.get(1).file.bytes);
        // Scans every live thread and ends once no Volley NetworkDispatcher thread is left.
        TestServer.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread instanceof NetworkDispatcher));

        // Tapping OK on the greeting dialog empties both picker lists.
        ShadowDialog.getLatestDialog().findViewById(R.id.okText).performClick();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.images_recyclerview)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.video_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void needsAnAttachmentAndStopsAtAFailedUpload() throws Exception {
        // No profile preferences are stored here, so name and email are typed into the fields.
        Activity activity = Robolectric.setupActivity(ShareYourMasterPiceActivity.class);
        ((TextView) activity.findViewById(R.id.name)).setText("Ann Lee");
        ((TextView) activity.findViewById(R.id.email)).setText("ann@example.com");
        // With nothing picked, the send only toasts; no upload is recorded.
        activity.findViewById(R.id.send).performClick();
        assertEquals("Please upload image or videos", ShadowToast.getTextOfLatestToast());

        // The photo goes through; the empty video is refused, so the last video is never sent.
        pickPhotoAndVideos(activity, video(""), video("....ftypmp42"));
        activity.findViewById(R.id.send).performClick();
        // The refused upload is logged under the tag "MultipartResponse E", and waiting for that
        // log means its reply has been handled.
        TestServer.await(() -> !ShadowLog.getLogsForTag("MultipartResponse E").isEmpty());
        // Only the photo was recorded: the zero-byte video was refused and the send stopped before
        // the last video.
        assertEquals(1, rule.server.uploads.masterpieces.size());
        assertEquals(View.GONE, activity.findViewById(R.id.uploadingLayout).getVisibility());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Volley reports a 4xx reply as ClientError, and that name appears in the logged message.
        assertTrue(ShadowLog.getLogsForTag("MultipartResponse E").get(0).msg.contains("ClientError"));
    }

    @Test
    public void grantingTheVideoButtonsPermissionOpensTheVideoPicker() {
        // Two passes; each denies one permission and grants the other by index 1 - missing. Pass 0
        // grants CAMERA and denies READ_EXTERNAL_STORAGE; pass 1 does the reverse.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        for (int missing = 0; missing < permissions.length; missing++) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions[1 - missing]);
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions[missing]);
            // A fresh screen for each pass, so the last requested permission comes from this
            // pass's click.
            Activity activity = Robolectric.setupActivity(ShareYourMasterPiceActivity.class);
            activity.findViewById(R.id.uploadVideo).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // Only the denied permission is asked for, not both.
            assertArrayEquals(new String[]{permissions[missing]}, request.requestedPermissions);
            // Granted on the application before the callback runs, so a permission check inside
            // onRequestPermissionsResult passes.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions[missing]);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals(new ComponentName(activity, VideoPickerActivity.class), shadowOf(activity).getNextStartedActivity().getComponent());
        }
    }
}
