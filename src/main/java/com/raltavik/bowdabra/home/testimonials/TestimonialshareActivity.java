/*
 * Runs the screen where a user writes a testimonial, attaches at most one photo and one video, and
 * posts them in a single multipart request. Photos come from the gallery or camera through
 * PickingImage after per-permission checks, and arrive back through onActivityResult and the
 * imageURI callback, which appends them to imageList. Videos come from VideoPicker and are
 * size-checked in onActivityResult before joining videoList. Both lists are shared by reference
 * with their RecyclerView adapters, so each change is followed by a notify call. Send validates
 * the three fields, merges both lists into finalList and posts it, and a successful completion
 * shows a thank-you dialog whose OK button clears the attachments.
 */
package com.raltavik.bowdabra.home.testimonials;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.home.interfaces.ImageAddedListener;
import com.raltavik.bowdabra.imageupload.PickingImage;
import com.raltavik.bowdabra.imageupload.RetreiveImage;
import com.raltavik.bowdabra.imageupload.UploadInfo;
import com.raltavik.bowdabra.imageupload.VideoInfo;
import com.raltavik.bowdabra.imageupload.helpers.SDFolders;
import com.raltavik.bowdabra.imageupload.interfaces.URIListener;
import com.raltavik.bowdabra.manager.FontManager;
import com.raltavik.bowdabra.multipart.CallVolleyMultiPartTestimonial;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.alhazmy13.mediapicker.Video.VideoPicker;

public class TestimonialshareActivity extends BaseActivity implements View.OnClickListener, URIListener{
    private Toolbar toolbar;
    private TextView masterpieceText, shareText, nameText, emailText, testimonialsText, uploadImage, uploadVideo, send, thankyouText, nameHello, thankyou, bestWishes, designText, okText;
    private EditText name, email, testimonial;
    private ImageView displayImage;
    private final int REQ_IMAGE_CROP = 7;
    /**
     * onActivityResult treats results under this code as a camera capture written to
     * cameraImageFile, and results under ACTION_REQUEST_GALLERY as a gallery pick.
     */
    private static final int REQ_CAMERA_IMAGE = 100;
    private static final int ACTION_REQUEST_GALLERY = 99;
    private static final int CROP_PHOTO = 1000;
    private static final int REQUEST_TAKE_PICTURE = 8000;
    /**
     * Destination file of the camera capture; set in getImageFromCamera before the camera opens,
     * read back in onActivityResult, and carried across recreation through onSaveInstanceState and
     * onCreate.
     */
    File cameraImageFile;
    private AlertDialog alertDialog;
    private RelativeLayout uploadingLayout;
    /**
     * Each permission request code maps, in onRequestPermissionsResult, to the action that asked
     * for the permission, so a grant resumes that action.
     */
    private static final int REQUEST_CAMERA_ACCESS_PERMISSION = 5674;
    private static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 5874;
    private static final int REQUEST_STORAGE_READ_ACCESS_CAMERA_PERMISSION = 5814;
    private static final int REQUEST_VIDEO_PERMISSION = 5884;
    /**
     * These list objects are the same ones the adapters hold, so adding or removing here and then
     * calling notify on the adapter is what updates the rows.
     */
    ArrayList<UploadInfo> imageList = new ArrayList<>();
    ArrayList<VideoInfo> videoList = new ArrayList<>();
    ImageAdapter imagesAdapter;
    VideoAdapter videoAdapter;
    RecyclerView recyclerView, video_recyclerview;
    /**
     * Hold the most recently built image and video entries; each new pick replaces them, and the
     * lists keep the earlier ones.
     */
    UploadInfo uploadInfo;
    VideoInfo videoInfo;
    /**
     * Rebuilt from scratch on every send, so entries never pile up across repeated sends.
     */
    ArrayList<UploadInfo> finalList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera writes to this file while the screen may be recreated, so it is kept.
        if (savedInstanceState != null && savedInstanceState.getString("cameraImageFile") != null) {
            cameraImageFile = new File(savedInstanceState.getString("cameraImageFile"));
        }
        setContentView(R.layout.activity_testimonialshare);
        displayImage = (ImageView) findViewById(R.id.displayImage);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        masterpieceText = (TextView) findViewById(R.id.masterpieceText);
        shareText = (TextView) findViewById(R.id.shareText);
        nameText = (TextView) findViewById(R.id.nameText);
        name = (EditText) findViewById(R.id.name);
        emailText = (TextView) findViewById(R.id.emailText);
        email = (EditText) findViewById(R.id.email);
        // Prefills the name as first and last name joined by one space, and the email from the
        // same preferences; both remain editable.
        name.setText(pref.getString("fname") + " " + pref.getString("lname"));
        testimonialsText = (TextView) findViewById(R.id.testimonialsText);
        testimonial = (EditText) findViewById(R.id.testimonial);
        uploadVideo = (TextView) findViewById(R.id.uploadVideo);
        email.setText(pref.getString("customer_email"));
        uploadImage = (TextView) findViewById(R.id.uploadImage);
        send = (TextView) findViewById(R.id.send);
        uploadingLayout = (RelativeLayout) findViewById(R.id.uploadingLayout);
        uploadingLayout.setOnClickListener(this);
        FontManager.setFontRegular(send);
        FontManager.setFontBold(masterpieceText);
        FontManager.setFontMedium(shareText);
        FontManager.setFontMedium(nameText, name, emailText, email, uploadImage, uploadVideo, testimonialsText, testimonial);

        // Fields are checked in order name, email, testimonial; the first empty one gets the error
        // and nothing is sent. Only an exactly empty string fails, so text made of spaces passes.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String varName = name.getText().toString();
                final String varEmail = email.getText().toString();
                final String varTestimonial = testimonial.getText().toString();
                if(varName.equals("")){
                    name.setError("Required");
                }else if(varEmail.equals("")){
                    email.setError("Required");
                }else if(varTestimonial.equals("")){
                    testimonial.setError("Required");
                }else{
                    uploadingWebservice(varName, varEmail, varTestimonial);
                }
            }
        });

        // Files left in the image and video folders from earlier sessions are removed on a fresh
        // start; a recreated screen keeps them, as the camera may just have written its photo.
        // Any exception is swallowed, so a missing folder does not stop onCreate.
        if (savedInstanceState == null) {
            deleteRecursive();
        }
        // The adapters must exist before any picker result arrives, because onActivityResult and
        // imageURI call notifyDataSetChanged on them.
        setImageAdapter();
        setVideoAdapter();
        uploadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second video is refused while the list holds one; removing it with the cross
                // button allows a new pick.
                if(videoList.size() == 1) {
                    Toast.makeText(TestimonialshareActivity.this, "You can upload maximum 1 photo and 1 video", Toast.LENGTH_SHORT).show();
                }else{
                    // Each tap requests at most one permission, storage before camera. A grant
                    // under the video code taps again, so the next permission or the picker follows.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(TestimonialshareActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_VIDEO_PERMISSION);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(TestimonialshareActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_VIDEO_PERMISSION);
                    } else {
                        // The picker offers both camera and gallery, restricted to MP4, and its
                        // chosen paths come back to onActivityResult under
                        // VideoPicker.VIDEO_PICKER_REQUEST_CODE.
                        new VideoPicker.Builder(TestimonialshareActivity.this)
                                .mode(VideoPicker.Mode.CAMERA_AND_GALLERY)
                                .directory(VideoPicker.Directory.DEFAULT)
                                .extension(VideoPicker.Extension.MP4)
                                .enableDebuggingMode(true)
                                .build();
                    }
                }
            }
        });
        // The image button goes through the activity's own onClick switch rather than an inline
        // listener like the video button.
        uploadImage.setOnClickListener(this);
    }

    /**
     * Shows the uploading overlay, then posts images first and videos after. Each VideoInfo is
     * copied into an UploadInfo with its uri and type, so one list feeds the request; for example
     * one photo and one video give two entries, typed "images" and "video".
     */
    private void uploadingWebservice(String varName, String varEmail, String varTestimonial) {
        finalList = new ArrayList<>();
        uploadingLayout.setVisibility(View.VISIBLE);
        if (imageList.size() > 0) {
            finalList.addAll(imageList);
        }
        if (videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
                UploadInfo uploadInfo = new UploadInfo();
                uploadInfo.setUri(videoList.get(i).getUri());
                uploadInfo.setType(videoList.get(i).getType());
                finalList.add(uploadInfo);
            }
        }

        for (int i = 0; i < finalList.size(); i++) {
            Log.w("finalList", finalList.get(i).getUri() + "   " + finalList.get(i).getType());
        }

        // The endpoint is the API client's base URL followed by "post-testimonial"; email, name
        // and testimonial go alongside the files.
        new CallVolleyMultiPartTestimonial(this).postCall(finalList, ApiClient.getClient().baseUrl() + "post-testimonial", varEmail, varName, varTestimonial, new ImageAddedListener() {
            @Override
            public void imageAddedSuccess(String msg, int test_id) {

            }

            @Override
            public void imageAddedFailure(String msg, int test_id) {
                uploadingLayout.setVisibility(View.GONE);
                Toast.makeText(TestimonialshareActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void imageAddedComplete(String msg) {
                // Only a completion message of "1" hides the overlay and shows the thank-you
                // dialog. A failed upload hides it in imageAddedFailure.
                if (msg.equals("1")) {
                    uploadingLayout.setVisibility(View.GONE);
                    thankYouDialog();
                    Log.w("MultipartResponse U", msg);
                }
            }
        });
    }

    /**
     * Builds a custom thank-you dialog greeting the user by first name from preferences; its only
     * exit is the OK text.
     */
    private void thankYouDialog() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.thankyou_dialog, null);
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        thankyouText = (TextView) dialogView.findViewById(R.id.thankyouText);
        nameHello = (TextView) dialogView.findViewById(R.id.nameText);
        thankyou = (TextView) dialogView.findViewById(R.id.thankyou);
        bestWishes = (TextView) dialogView.findViewById(R.id.bestWishes);
        designText = (TextView) dialogView.findViewById(R.id.designText);
        okText = (TextView) dialogView.findViewById(R.id.okText);

        nameHello.setText("Hello " + pref.getString("fname") + ",");

        thankyou.setText("Thank you for posting your testimonial. We appreciate it.");
        bestWishes.setText("Regards,");
        designText.setText("Bowdabra Team");
        FontManager.setFontBold(thankyouText);
        FontManager.setFontMedium(nameHello, thankyou, bestWishes, designText);
        FontManager.setFontBold(okText);
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing both shared lists and notifying their adapters empties the attachment
                // rows, so the next testimonial starts with no photo or video and the one-item
                // limits reset.
                imageList.clear();
                imagesAdapter.notifyDataSetChanged();

                videoList.clear();
                videoAdapter.notifyDataSetChanged();
                alertDialog.dismiss();
                // Only the testimonial text is cleared; name and email keep their values for the
                // next post.
                testimonial.setText("");
            }
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; the call still falls through to the superclass
        // result.
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gets an output file under /Bowdabra/Gallery from SDFolders and hands it to PickingImage to
     * open the gallery; the pick returns through onActivityResult.
     */
    private void uploadImages() {
        SDFolders sdFolders = new SDFolders(this);
        File image = sdFolders.getOutputMediaFile("/Bowdabra/Gallery");
        PickingImage pickingImage = new PickingImage(this);
        pickingImage.fromGallery(image);
    }

    /**
     * Convenience launcher for opening this screen from any context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, TestimonialshareActivity.class);
        context.startActivity(starter);
    }

    private void showImageSelectOption() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Select photo from");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item);
        arrayAdapter.add("Gallery");
        // "Camera" is listed only on devices with a camera, so "Gallery" is always index 0 and
        // index 1 can only be the camera.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            arrayAdapter.add("Camera");
        }
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Gallery needs storage read permission; the camera option checks camera
                // permission here and storage later in getImageFromCamera.
                if (which == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(TestimonialshareActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_READ_ACCESS_PERMISSION);
                    } else {
                        uploadImages();
                    }
                } else if (which == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(TestimonialshareActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_ACCESS_PERMISSION);
                    } else {
                        getImageFromCamera();
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Second permission gate for the camera path. With both missing, the flow runs: camera
     * granted, back here, storage requested, granted, back here again, then the camera opens. The
     * output file is stored in cameraImageFile before launching so the result handler knows where
     * the photo went.
     */
    private void getImageFromCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_READ_ACCESS_CAMERA_PERMISSION);
        } else {
            cameraImageFile = new SDFolders(this).getOutputMediaFile("/Bowdabra/Gallery");
            PickingImage pickingImage = new PickingImage(this);
            pickingImage.fromCamera(cameraImageFile);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked, since every request here asks for a single
        // permission. A denial does nothing, leaving the user to tap again.
        switch (requestCode) {
            case REQUEST_CAMERA_ACCESS_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getImageFromCamera();
                }
                break;
            case REQUEST_STORAGE_READ_ACCESS_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    uploadImages();
                }
                break;
            case REQUEST_STORAGE_READ_ACCESS_CAMERA_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getImageFromCamera();
                }
                break;
            case REQUEST_VIDEO_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Re-running the video click repeats its checks, so after storage is granted
                    // the camera permission is asked next, and once both are held the picker
                    // opens.
                    uploadVideo.performClick();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        // uploadingLayout also routes here but has no case, so its taps do nothing; having a
        // listener makes it clickable, so it takes taps while it covers the form.
        switch (v.getId()) {
            case R.id.uploadImage:
                if(imageList.size() == 1) {
                    Toast.makeText(TestimonialshareActivity.this, "You can upload maximum 1 photo and 1 video", Toast.LENGTH_SHORT).show();
                }else{
                    showImageSelectOption();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CAMERA_IMAGE:
                    final PickingImage pickingImage = new PickingImage(this);
                    // The camera wrote to cameraImageFile, which is why that field must survive
                    // recreation; the file uri is processed asynchronously into displayImage with
                    // /Bowdabra/Gallery as parent folder.
                    Uri img = Uri.fromFile(cameraImageFile);
                    pickingImage.parentFileName("/Bowdabra/Gallery").uriAsync(img, displayImage);
                    break;
                // result of VideoPicker
                case VideoPicker.VIDEO_PICKER_REQUEST_CODE:
                    // Only the first returned path is used, matching the one-video limit.
                    List<String> mPathLisst = (List<String>) data.getSerializableExtra(VideoPicker.EXTRA_VIDEO_PATH);
                    File file = new File(mPathLisst.get(0));
                    Log.w("mPathh", file.length() + "");
                    // Integer division twice turns bytes into whole megabytes: 134,217,727 bytes
                    // gives 131,071 KB and 127 MB, accepted; 134,217,728 bytes gives 131,072 KB
                    // and 128 MB, rejected.
                    int file_size = Integer.parseInt(String.valueOf(file.length() / 1024));
                    String mPath = mPathLisst.get(0);
                    int sizeMb = file_size / 1024;
                    Log.w("mPathh", mPath + "  " + file_size + "  " + sizeMb);
                    if(sizeMb < 128) {
                        videoInfo = new VideoInfo();
                        videoInfo.setUri(Uri.fromFile(new File(mPathLisst.get(0))));
                        // The type "video" is what VideoAdapter checks before loading a thumbnail,
                        // and it is sent as the part type in uploadingWebservice.
                        videoInfo.setType("video");
                        videoList.add(videoInfo);
                        videoAdapter.notifyDataSetChanged();
                        video_recyclerview.setVisibility(View.VISIBLE);
                    }else{
                        Toast.makeText(this, "Video size is to large", Toast.LENGTH_LONG).show();
                    }
                    break;
                case ACTION_REQUEST_GALLERY:
                    // The picked content uri is decoded to a bitmap and stored into a new file
                    // under /Bowdabra/Gallery, with displayImage passed along for the preview.
                    Uri imageUri = data.getData();
                    InputStream inputStream = null;
                    try {
                        // If the stream cannot be opened, the trace is printed and nothing is added.
                        inputStream = getContentResolver().openInputStream(imageUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        break;
                    }
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                    final PickingImage pickingImage1 = new PickingImage(this);
                    SDFolders sdFolders = new SDFolders(this);
                    File image = sdFolders.getOutputMediaFile("/Bowdabra/Gallery");
                    pickingImage1.storeBitmap(bitmap, image.toString(), displayImage).parentFileName("/Bowdabra/Gallery");
                    break;
            }
        }
    }

    /**
     * Pairs with the restore at the start of onCreate; without it a recreation while the camera is
     * open would lose the path of the captured photo.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraImageFile != null) {
            outState.putString("cameraImageFile", cameraImageFile.getPath());
        }
    }

    /**
     * Lays the shared imageList out as a horizontal row of thumbnails.
     */
    private void setImageAdapter() {
        recyclerView = (RecyclerView) findViewById(R.id.images_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        imagesAdapter = new ImageAdapter(this, imageList);
        recyclerView.setAdapter(imagesAdapter);
    }

    /**
     * URIListener callback. Each delivered uri is previewed in displayImage and appended as an
     * "images" entry, and the row is made visible.
     */
    @Override
    public void imageURI(Uri uri) {
        Glide.with(this)
                .load(uri)
                .into(displayImage);

        uploadInfo = new UploadInfo();
        uploadInfo.setUri(uri);
        uploadInfo.setType("images");
        imageList.add(uploadInfo);
        recyclerView.setVisibility(View.VISIBLE);
        imagesAdapter.notifyDataSetChanged();
    }

    /**
     * Both folders are cleared inside one try, so if clearing the gallery folder throws, the video
     * folder is left as it is.
     */
    private void deleteRecursive() {
        try {
            File imageFile = new RetreiveImage().getFilePath("/Bowdabra/Gallery");
            new RetreiveImage().deleteRecursive(imageFile);
            File videoFile = new RetreiveImage().getFilePath("/mediapicker/videos");
            new RetreiveImage().deleteRecursive(videoFile);
        } catch (Exception e) {

        }
    }

    /**
     * Works on the activity's imageList by reference, so removals here are seen by
     * uploadingWebservice and the size limit check.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
        private Context context;
        private ArrayList<UploadInfo> imageList;

        public ImageAdapter(Context context, ArrayList<UploadInfo> imageList) {
            this.context = context;
            this.imageList = imageList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.image_item, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Glide loads the uri as a thumbnail and falls back to the demo drawable when loading
            // fails.
            final Uri uri = imageList.get(position).getUri();
            Glide.with(context)
                    .load(uri)
                    .error(R.drawable.demo)
                    .into(holder.videosThumb);

            holder.cross_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cross deletes the photo's file through RetreiveImage, given its path and
                    // the gallery folder, then drops the entry at the position captured when the
                    // row was bound.
                    File filePath = new RetreiveImage().getFilePath("/Bowdabra/Gallery");
                    File imageFile = new File(uri.getPath());
                    Log.w("imageFile", imageFile + "--" + filePath);
                    new RetreiveImage().deleteFiles(imageFile, filePath);
                    imageList.remove(position);
                    imagesAdapter.notifyItemRemoved(position);
                    // The full refresh rebinds the remaining rows, so their cross listeners
                    // capture updated positions.
                    imagesAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return imageList == null ? 0 : imageList.size();
        }

        /**
         * Caches the thumbnail and cross views from image_item so binding does not look them up
         * again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView detail;
            private ImageView videosThumb, cross_img;

            public ViewHolder(View itemView) {
                super(itemView);
                videosThumb = (ImageView) itemView.findViewById(R.id.videosThumb);
                cross_img = (ImageView) itemView.findViewById(R.id.cross_img);
            }
        }
    }

    /**
     * Same horizontal setup as setImageAdapter, over the shared videoList.
     */
    private void setVideoAdapter() {
        video_recyclerview = (RecyclerView) findViewById(R.id.video_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        video_recyclerview.setLayoutManager(linearLayoutManager);
        videoAdapter = new VideoAdapter(this, videoList);
        video_recyclerview.setAdapter(videoAdapter);
    }

    /**
     * Reuses the image_item layout for video rows.
     */
    private class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
        private Context context;
        private ArrayList<VideoInfo> videoList;

        public VideoAdapter(Context context, ArrayList<VideoInfo> videoList) {
            this.context = context;
            this.videoList = videoList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.image_item, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final Uri uri = videoList.get(position).getUri();
            // Only entries typed "video" get a thumbnail; every entry added in onActivityResult
            // carries that type.
            if(videoList.get(position).getType().equals("video")) {
                Glide.with(context)
                        .load(uri)
                        .error(R.drawable.demo)
                        .into(holder.videosThumb);
            }
            holder.cross_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the image cross, this only removes the list entry; the picked video
                    // file on disk is left alone.
                    videoList.remove(position);
                    videoAdapter.notifyItemRemoved(position);
                    videoAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return videoList == null ? 0 : videoList.size();
        }

        /**
         * Holds the same two views as the image holder, since both adapters inflate image_item.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView detail;
            private ImageView videosThumb, cross_img;

            public ViewHolder(View itemView) {
                super(itemView);
                videosThumb = (ImageView) itemView.findViewById(R.id.videosThumb);
                cross_img = (ImageView) itemView.findViewById(R.id.cross_img);
            }
        }
    }
}
