/*
 * Collects up to five images and five videos, shows each set in its own horizontal list, and posts
 * them with the user's name and email as one multipart request. Images come through
 * showImageSelectOption and PickingImage and are appended by the imageURI callback. Videos come
 * from VideoPicker, arrive in onActivityResult, and are size-checked there. imageList and
 * videoList are the same objects the two adapters read, so each change is followed by a notify
 * call. Send validates the form, merges both lists in uploadingWebservice, and the thank-you
 * dialog's OK button clears both lists for a new submission.
 */
package com.raltavik.bowdabra.navigationdrawer;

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
import com.raltavik.bowdabra.multipart.CallVolleyMultiPart;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.alhazmy13.mediapicker.Video.VideoPicker;

public class ShareYourMasterPiceActivity extends BaseActivity implements View.OnClickListener, URIListener {
    /**
     * Permission request codes. onRequestPermissionsResult maps each one back to the action that
     * asked for it, so a grant resumes that action without a second tap.
     */
    private static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 5874;
    private static final int REQUEST_STORAGE_READ_ACCESS_CAMERA_PERMISSION = 5814;
    private static final int REQUEST_CAMERA_ACCESS_PERMISSION = 5674;
    private static final int REQUEST_VIDEO_PERMISSION = 5884;
    /**
     * Request codes that onActivityResult switches on for gallery and camera image results.
     */
    private static final int ACTION_REQUEST_GALLERY = 99;
    private static final int REQ_CAMERA_IMAGE = 100;
    private final int REQ_IMAGE_CROP = 7;
    private static final int REQUEST_TAKE_PICTURE = 8000;
    private static final int CROP_PHOTO = 1000;
    private Toolbar toolbar;
    private TextView nameText, shareText, masterpieceText, emailText, uploadImage, uploadVideo, send;
    private EditText name, email;
    /**
     * Set just before the camera is launched and read again in the REQ_CAMERA_IMAGE result, so it
     * must survive between the two calls.
     */
    File cameraImageFile;
    ImageView displayImage;

    private TextView thankyouText, nameHello, thankyou, bestWishes, designText, okText;
    private AlertDialog alertDialog;
    RecyclerView recyclerView, video_recyclerview;
    /**
     * Passed by reference to the adapters, so additions and removals here are what the lists
     * display. The click handlers stop each list at five entries.
     */
    ArrayList<UploadInfo> imageList = new ArrayList<>();
    ArrayList<VideoInfo> videoList = new ArrayList<>();
    /**
     * Rebuilt on every send, images first and then videos. For two images and one video it holds
     * three entries, with the video at index 2.
     */
    ArrayList<UploadInfo> finalList;
    VideoInfo videoInfo;
    UploadInfo uploadInfo;
    ImageAdapter imagesAdapter;
    VideoAdapter videoAdapter;
    /**
     * Overlay shown while the upload runs. It gets this activity as click listener, but onClick
     * only acts on uploadImage, so taps on the overlay are consumed and do nothing.
     */
    RelativeLayout uploadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_your_master_pice);
        // Binds toolbar, which must be set before setSupportActionBar.
        findViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nameText = findViewById(R.id.nameText);
        shareText = findViewById(R.id.shareText);
        masterpieceText = findViewById(R.id.masterpieceText);

        name = findViewById(R.id.name);
        // Prefills the name from the stored first and last names, joined by a single space.
        name.setText(pref.getString("fname")+" "+pref.getString("lname"));

        emailText = findViewById(R.id.emailText);
        email = findViewById(R.id.email);
        email.setText(pref.getString("customer_email"));

        uploadImage = findViewById(R.id.uploadImage);
        uploadVideo = findViewById(R.id.uploadVideo);
        send = findViewById(R.id.send);

        uploadingLayout = findViewById(R.id.uploadingLayout);
        uploadingLayout.setOnClickListener(this);

        FontManager.setFontRegular(send);
        FontManager.setFontBold(masterpieceText);
        FontManager.setFontMedium(shareText);
        FontManager.setFontMedium(nameText, name, emailText, email, uploadImage, uploadVideo);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String userName = name.getText().toString();
                String userEmail = email.getText().toString();

                // Checks run in order: name, then email, then at least one item. Only the first
                // failure is reported, and nothing is sent until all three pass.
                if (userName.equals("")) {
                    name.setError("Required");
                } else if (userEmail.equals("")) {
                    email.setError("Required");
                } else if ((videoList.size() == 0) && (imageList.size() == 0)) {
                    Toast.makeText(getApplicationContext(), "Please upload image or videos", Toast.LENGTH_LONG).show();
                } else {
                    uploadingWebservice(userName, userEmail);
                }
            }
        });

        // Empties the temporary image and video folders at start, so files left from an earlier
        // visit are not mixed with new picks.
        deleteRecursive();

        // Both adapters must exist before any picker result arrives, because the result handlers
        // call notifyDataSetChanged on them.
        setImageAdapter();
        setVideoAdapter();

        uploadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit is checked before any permission, so at five videos no dialog or
                // picker opens.
                if (videoList.size() == 5) {
                    Toast.makeText(ShareYourMasterPiceActivity.this, "You can upload maximum 5 photos and 5 videos", Toast.LENGTH_SHORT).show();
                } else {
                    // Storage permission is checked before camera. A missing one triggers a
                    // request and returns without opening the picker; a grant runs this click
                    // again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(ShareYourMasterPiceActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_VIDEO_PERMISSION);
                            return;
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(ShareYourMasterPiceActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_VIDEO_PERMISSION);
                            return;
                        }
                    }
                    // The VIDEO_PICKER_REQUEST_CODE branch of onActivityResult reads this picker's result.
                    new VideoPicker.Builder(ShareYourMasterPiceActivity.this)
                            .mode(VideoPicker.Mode.CAMERA_AND_GALLERY)
                            .directory(VideoPicker.Directory.DEFAULT)
                            .extension(VideoPicker.Extension.MP4)
                            .enableDebuggingMode(true)
                            .build();
                }
            }
        });
        uploadImage.setOnClickListener(this);
    }

    /**
     * Converts each VideoInfo into an UploadInfo carrying only its Uri and type, so the multipart
     * call gets one list of a single element type. Images keep the type "images" set in imageURI,
     * and videos keep "video".
     */
    private void uploadingWebservice(String name, String email) {
        finalList = new ArrayList<>();
        // The overlay is shown before the request starts and is hidden only by the failure
        // callback or by a completion response of "1".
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
        // The endpoint path is appended to the base URL of ApiClient's client.
        String url = ApiClient.getClient().baseUrl() + "customer_account/share-your-masterpiece";
        // postCall takes email before name, the reverse of this method's parameters.
        new CallVolleyMultiPart(ShareYourMasterPiceActivity.this).postCall(finalList, url, email, name, new ImageAddedListener() {
            @Override
            public void imageAddedSuccess(String response, int post) {

            }

            @Override
            public void imageAddedFailure(String response, int post) {
                uploadingLayout.setVisibility(View.GONE);
                Toast.makeText(ShareYourMasterPiceActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }

            // "1" (all items sent) hides the overlay and opens the thank-you dialog; a failed item
            // hides it in imageAddedFailure.
            @Override
            public void imageAddedComplete(String response) {
                if (response.equals("1")) {
                    uploadingLayout.setVisibility(View.GONE);
                    thankYouDialog();
                    Log.w("MultipartResponse U", response);
                }
            }
        });
    }

    /**
     * Builds the dialog from thankyou_dialog each time it is called and greets the user by stored
     * first name. OK clears both lists and refreshes both adapters. The name and email fields keep
     * their text.
     */
    private void thankYouDialog() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.thankyou_dialog, null);
        alertDialog = new AlertDialog.Builder(getActivity()).create();

        thankyouText = dialogView.findViewById(R.id.thankyouText);
        nameHello = dialogView.findViewById(R.id.nameText);
        thankyou = dialogView.findViewById(R.id.thankyou);
        bestWishes = dialogView.findViewById(R.id.bestWishes);
        designText = dialogView.findViewById(R.id.designText);
        okText = dialogView.findViewById(R.id.okText);

        nameHello.setText("Hello "+pref.getString("fname")+",");

        FontManager.setFontBold(thankyouText);
        FontManager.setFontMedium(nameHello, thankyou, bestWishes, designText);
        FontManager.setFontBold(okText);

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageList.clear();
                imagesAdapter.notifyDataSetChanged();
                videoList.clear();
                videoAdapter.notifyDataSetChanged();
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Starts this screen from any Context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ShareYourMasterPiceActivity.class);
        context.startActivity(intent);
    }

    /**
     * Creates an output file under /CraftApp/Gallery and hands it to PickingImage's gallery flow.
     * That folder is the one deleteRecursive empties on the next start.
     */
    private void uploadImages() {
        SDFolders folders = new SDFolders(this);
        File file = folders.getOutputMediaFile("/CraftApp/Gallery");
        new PickingImage(this).fromGallery(file);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow closes the screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        displayImage = findViewById(R.id.displayImage);
    }

    /**
     * Offers "Gallery" at index 0 on every device and adds "Camera" at index 1 only when the
     * device has a camera, so which == 1 can only occur on such devices.
     */
    private void showImageSelectOption() {
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Select photo from");
        final ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.select_dialog_item);

        adapter.add("Gallery");
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            adapter.add("Camera");
        }

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Gallery needs storage read permission and camera needs the camera permission. A
                // missing one is requested and the matching onRequestPermissionsResult case
                // resumes the action after a grant.
                if (which == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(ShareYourMasterPiceActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_READ_ACCESS_PERMISSION);
                            return;
                        } else {
                            uploadImages();
                        }
                    } else {
                        uploadImages();
                    }
                } else if (which == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(ShareYourMasterPiceActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_ACCESS_PERMISSION);
                            return;
                        } else {
                            getImageFromCamera();
                        }
                    } else {
                        getImageFromCamera();
                    }
                }
            }

        });

        builder.show();
    }

    /**
     * Checks only storage read permission; the camera permission is checked earlier, in
     * showImageSelectOption. So the camera path can request two permissions in a row, and each
     * grant comes back here.
     */
    private void getImageFromCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_READ_ACCESS_CAMERA_PERMISSION);
            } else {
                SDFolders folders = new SDFolders(this);
                // Stored in the field so the REQ_CAMERA_IMAGE result can build a Uri for the same
                // file.
                cameraImageFile = folders.getOutputMediaFile("/CraftApp/Gallery");
                new PickingImage(this).fromCamera(cameraImageFile);
            }
        } else {
            SDFolders folders = new SDFolders(this);
            cameraImageFile = folders.getOutputMediaFile("/CraftApp/Gallery");
            new PickingImage(this).fromCamera(cameraImageFile);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each request asks for a single permission, so only its first result is read. A denial
        // does nothing and the user must tap again.
        switch (requestCode) {
            case REQUEST_STORAGE_READ_ACCESS_CAMERA_PERMISSION: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getImageFromCamera();
                }
            }
            break;
            case REQUEST_CAMERA_ACCESS_PERMISSION: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getImageFromCamera();
                }
            }
            break;
            case REQUEST_STORAGE_READ_ACCESS_PERMISSION: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    uploadImages();
                }
            }
            break;
            case REQUEST_VIDEO_PERMISSION: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Re-running the video click repeats both checks in order. A storage grant
                    // therefore leads on to the camera request, and a camera grant opens the
                    // picker.
                    uploadVideo.performClick();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the image button is handled here. The overlay is also routed here and is ignored.
        if (v.getId() == R.id.uploadImage) {
            if (imageList.size() == 5) {
                Toast.makeText(this, "You can upload maximum 5 photos and 5 videos", Toast.LENGTH_SHORT).show();
            } else {
                showImageSelectOption();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so nothing is added to either list.
        if (resultCode == RESULT_OK) {
            /**
             *  size 128 mb video upload only
             */
            switch (requestCode) {
                case ACTION_REQUEST_GALLERY:
                    // Decodes the chosen gallery image, writes it to a new file under
                    // /CraftApp/Gallery and hands it to PickingImage along with displayImage.
                    Uri imageUri = data.getData();
                    InputStream inputStream = null;
                    try {
                        inputStream = getContentResolver().openInputStream(imageUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    SDFolders folders = new SDFolders(this);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    new PickingImage(this).storeBitmap(bitmap, folders.getOutputMediaFile("/CraftApp/Gallery").toString(),
                            displayImage).parentFileName("/CraftApp/Gallery");
                    break;
                case REQ_CAMERA_IMAGE:
                    // Loads the photo the camera wrote into cameraImageFile.
                    PickingImage pickingImage = new PickingImage(this).parentFileName("/CraftApp/Gallery");
                    pickingImage.uriAsync(Uri.fromFile(cameraImageFile), displayImage);
                    break;
                case VideoPicker.VIDEO_PICKER_REQUEST_CODE:
                    // Only the first returned path is used, so at most one video is added per
                    // pick.
                    List<String> videoPaths = (List<String>) data.getSerializableExtra(VideoPicker.EXTRA_VIDEO_PATH);
                    File file = new File(videoPaths.get(0));
                    Log.w("mPathh", file.length() + "");
                    // Both use integer division, so 134,217,727 bytes gives 131,071 KB and 127 MB
                    // (accepted), while 134,217,728 bytes gives 128 MB (rejected).
                    long fileLengthInKB = file.length() / 1024;
                    // The kilobyte count is turned into an int through its decimal string before
                    // the megabyte step.
                    int fileSizeInKB = Integer.parseInt(String.valueOf(fileLengthInKB));
                    int fileSizeInMB = fileSizeInKB / 1024;
                    Log.w("mPathh", videoPaths.get(0) + "  " + fileSizeInKB + "  " + fileSizeInMB);
                    if (fileSizeInMB < 128) {
                        videoInfo = new VideoInfo();
                        // The type "video" is what VideoAdapter checks before loading a thumbnail.
                        videoInfo.setUri(Uri.fromFile(new File(videoPaths.get(0))));
                        videoInfo.setType("video");
                        videoList.add(videoInfo);
                        videoAdapter.notifyDataSetChanged();
                        // The list is made visible once it has an entry.
                        video_recyclerview.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(this, "Video size is to large", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    /**
     * Horizontal list bound to imageList.
     */
    private void setImageAdapter() {
        recyclerView = findViewById(R.id.images_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        imagesAdapter = new ImageAdapter(this, imageList);
        recyclerView.setAdapter(imagesAdapter);
    }

    @Override
    public void imageURI(Uri uri) {
        Glide.with(this).load(uri).into(displayImage);
        uploadInfo = new UploadInfo();
        uploadInfo.setUri(uri);
        uploadInfo.setType("images");
        imageList.add(uploadInfo);
        recyclerView.setVisibility(View.VISIBLE);
        imagesAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the temporary image folder and the video picker's folder. Any exception is ignored,
     * so the screen still opens if a folder is missing.
     */
    private void deleteRecursive() {
        try {
            RetreiveImage retreiveImage = new RetreiveImage();
            File tempPicturePath = retreiveImage.getFilePath("/CraftApp/Gallery");
            retreiveImage.deleteRecursive(tempPicturePath);
            File tempVideoPath = retreiveImage.getFilePath("/mediapicker/videos");
            retreiveImage.deleteRecursive(tempVideoPath);
        } catch (Exception e) {
        }
    }

    /**
     * Horizontal list bound to videoList.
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
     * Reads the activity's imageList directly, so removals here change what gets uploaded.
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
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final Uri uri = imageList.get(position).getUri();
            // If the Uri cannot be loaded, the demo drawable is shown instead.
            Glide.with(context).load(uri).error(R.drawable.demo).into(holder.videosThumb);

            // Deletes the image file through deleteFiles with the temporary folder as the second
            // argument, then removes the entry at the position captured when the row was bound.
            // notifyDataSetChanged rebinds every row, so the remaining rows get their new
            // positions.
            holder.cross_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RetreiveImage retreiveImage = new RetreiveImage();
                    File tempPicturePath = retreiveImage.getFilePath("/CraftApp/Gallery");
                    File imageFile = new File(uri.getPath());
                    Log.w("imageFile", imageFile + "--" + tempPicturePath);
                    retreiveImage.deleteFiles(imageFile, tempPicturePath);
                    imageList.remove(position);
                    imagesAdapter.notifyItemRemoved(position);
                    imagesAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return imageList == null ? 0 : imageList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView detail;
            private ImageView videosThumb;
            private ImageView cross_img;

            public ViewHolder(View v) {
                super(v);
                videosThumb = (ImageView) v.findViewById(R.id.videosThumb);
                cross_img = (ImageView) v.findViewById(R.id.cross_img);
            }
        }
    }

    /**
     * Same layout as ImageAdapter, but bound to videoList.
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
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final Uri uri = videoList.get(position).getUri();
            // Every entry added in onActivityResult has this type, so each video row gets a
            // thumbnail or the demo drawable.
            if (videoList.get(position).getType().equals("video")) {
                Glide.with(context).load(uri).error(R.drawable.demo).into(holder.videosThumb);
            }

            holder.cross_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the list entry is removed. The video file stays on disk until
                    // deleteRecursive clears the picker's folder at the next start.
                    videoList.remove(position);
                    videoAdapter.notifyItemRemoved(position);
                    videoAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return videoList == null ? 0 : videoList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView detail;
            private ImageView videosThumb;
            private ImageView cross_img;

            public ViewHolder(View v) {
                super(v);
                videosThumb = (ImageView) v.findViewById(R.id.videosThumb);
                cross_img = (ImageView) v.findViewById(R.id.cross_img);
            }
        }
    }
}
