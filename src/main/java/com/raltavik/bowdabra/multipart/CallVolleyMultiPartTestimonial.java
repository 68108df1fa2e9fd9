/*
 * Sends a testimonial's media items one at a time as multipart POSTs, each carrying the title,
 * author and description as text fields. Each success reports the item's index, increments the
 * shared count and queues the next request from inside the callback. The count field therefore
 * both orders the chain and tells the body builders which item to send. The ImageAddedListener
 * gets "0" after each success, "1" when count reaches the list size, or a failure that stops the
 * chain.
 */
package com.raltavik.bowdabra.multipart;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.raltavik.bowdabra.home.interfaces.ImageAddedListener;
import com.raltavik.bowdabra.imageupload.UploadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CallVolleyMultiPartTestimonial {

    ArrayList<UploadInfo> imagesList;
    Activity activity;
    ImageAddedListener imageAddedListener;
    /**
     * postCall does not reset this, so a second call on the same instance starts from where the
     * last run stopped.
     */
    int count = 0;
    RequestQueue mRequestQueue;

    public CallVolleyMultiPartTestimonial(Activity activity) {
        this.activity = activity;
    }

    public void postCall(ArrayList<UploadInfo> images, String URL, String author, String testimonialTitle, String testimonialDescription, ImageAddedListener imageAddedListener) {
        this.imageAddedListener = imageAddedListener;
        this.imagesList = images;
        // The size is captured once, so items added to the list after this call are not sent.
        final int arrayListSize = this.imagesList.size();
        callTillArraySize(this.imagesList, arrayListSize, URL, author, testimonialTitle, testimonialDescription, imageAddedListener);
    }

    private void callTillArraySize(final ArrayList<UploadInfo> imagesList, final int arrayListSize, final String URL, final String author, final String testimonialTitle, final String testimonialDescription, final ImageAddedListener imageAddedListener) {
        // For two items, indexes 0 and 1 are sent; the third call then finds count equal to 2 and
        // takes the else branch.
        if (arrayListSize > count) {
            VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, URL, new Response.Listener<NetworkResponse>() {
                @Override
                public void onResponse(NetworkResponse response) {
                    String resultResponse = new String(response.data);
                    Log.w("MultipartResponse R", resultResponse);
                    // Reports the index of the item just sent, before count moves on.
                    imageAddedListener.imageAddedSuccess(resultResponse, count);
                    count++;
                    // "0" is reported before the next request is queued. Only the call after the
                    // last item reports "1", and it comes last.
                    imageAddedListener.imageAddedComplete("0");
                    callTillArraySize(imagesList, arrayListSize, URL, author, testimonialTitle, testimonialDescription, imageAddedListener);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // An error ends the chain and its queue, the remaining items are not sent, and
                    // the failure is reported with the item that failed.
                    mRequestQueue.stop();
                    imageAddedListener.imageAddedFailure(String.valueOf(imagesList.get(count).getUri()), count);
                    Log.w("MultipartResponse E", error.toString());
                }
            }) {

                @NonNull
                @Override
                protected Map<String, String> getParams() {

                    imagesList.get(count).getUri();

                    Map<String, String> params = new HashMap<>();
                    params.put("testimonial_title", testimonialTitle);
                    params.put("testimonial_author", author);
                    params.put("testimonial_description", testimonialDescription);
                    params.put("action", "upload");
                    // Read when Volley builds the body after queuing; count still names this item,
                    // because only onResponse changes it.
                    params.put("type", imagesList.get(count).getType());

                    return params;
                }

                @NonNull
                @Override
                protected Map<String, DataPart> getByteData() {
                    Map<String, DataPart> params = new HashMap<>();

                    // Both parts are read from the same item's URI, so each request carries the
                    // same bytes twice, labelled once as JPEG and once as MP4, whatever the item's
                    // type.
                    params.put("testimonial_image", new DataPart("image.jpg", AppHelper.getByteData(activity, imagesList.get(count).getUri()), "image/jpeg"));
                    params.put("testimonial_video", new DataPart("video.mp4", AppHelper.getByteData(activity, imagesList.get(count).getUri()), "video/mp4"));

                    return params;
                }
            };
            // One request queue serves the whole list; it is stopped when the chain ends.
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(activity);
            }

            // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff.
            multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mRequestQueue.add(multipartRequest);

        } else {
            if (mRequestQueue != null) {
                mRequestQueue.stop();
            }
            // An empty list reaches this at once: no queue exists yet, so nothing is stopped and
            // "1" is reported straight away.
            imageAddedListener.imageAddedComplete("1");
        }
    }
}
