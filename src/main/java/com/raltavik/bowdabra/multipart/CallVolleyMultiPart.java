/*
 * Uploads a list of media items to one URL as multipart POSTs, one after another. Each success
 * callback advances the shared count and queues the next request, so only one upload is in flight
 * at a time. The count field is the position in the list, and the request's body builders read it,
 * so it changes only on success. Progress goes to the ImageAddedListener: a success with each
 * item's index, "0" after each success, "1" once the list is done, or a failure that ends the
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

public class CallVolleyMultiPart {

    ArrayList<UploadInfo> imagesList;
    Activity activity;
    ImageAddedListener imageAddedListener;
    /**
     * postCall does not reset this, so it carries over if the same instance is used for another
     * list.
     */
    int count = 0;
    RequestQueue mRequestQueue;

    public CallVolleyMultiPart(Activity activity) {
        this.activity = activity;
    }

    public void postCall(ArrayList<UploadInfo> images, String URL, String email, String eventName, ImageAddedListener imageAddedListener) {
        this.imageAddedListener = imageAddedListener;
        this.imagesList = images;
        // An empty list goes straight to the else branch, which finds no queue to stop and reports
        // "1" at once.
        final int arrayListSize = this.imagesList.size();
        callTillArraySize(this.imagesList, arrayListSize, URL, email, eventName, imageAddedListener);
    }

    private void callTillArraySize(final ArrayList<UploadInfo> imagesList, final int arrayListSize, final String URL, final String email, final String name, final ImageAddedListener imageAddedListener) {
        // For a list of three, requests go out for indexes 0, 1 and 2, and the fourth call, with
        // count at 3, takes the else branch. Each recursive call starts from a Volley callback and
        // returns after queuing, so a long list does not deepen the stack.
        if (arrayListSize > count) {
            VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, URL, new Response.Listener<NetworkResponse>() {
                @Override
                public void onResponse(NetworkResponse response) {
                    String resultResponse = new String(response.data);
                    Log.w("MultipartResponse R", resultResponse);
                    // The index reported is the item just uploaded, because count is incremented
                    // only afterwards.
                    imageAddedListener.imageAddedSuccess(resultResponse, count);
                    count++;
                    // "0" is reported for this one before the next upload is queued, so every
                    // success reports "0" and the final recursive call reports "1" last.
                    imageAddedListener.imageAddedComplete("0");
                    callTillArraySize(imagesList, arrayListSize, URL, email, name, imageAddedListener);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // An error stops the chain and its queue. The remaining items are never sent,
                    // and the failure is reported with the item that failed.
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
                    params.put("name", name);
                    params.put("email", email);
                    params.put("action", "upload");
                    // Volley builds the body after the request is queued; count still points at
                    // this request's item at that point, because it moves only in onResponse.
                    params.put("type", imagesList.get(count).getType());

                    return params;
                }

                @NonNull
                @Override
                protected Map<String, DataPart> getByteData() {
                    Map<String, DataPart> params = new HashMap<>();

                    // Only the type "images" is sent as a JPEG; any other type value is sent as
                    // MP4 video under the same field name.
                    if (imagesList.get(count).getType().equals("images")) {
                        params.put("mediafile", new DataPart("image.jpg", AppHelper.getByteData(activity, imagesList.get(count).getUri()), "image/jpeg"));
                    } else {
                        params.put("mediafile", new DataPart("video.mp4", AppHelper.getByteData(activity, imagesList.get(count).getUri()), "video/mp4"));
                    }

                    return params;
                }
            };
            // One request queue serves the whole list; it is stopped when the chain ends.
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(activity);
            }

            // Each attempt waits up to 30000 ms; the retry count and backoff come from Volley's
            // defaults.
            multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mRequestQueue.add(multipartRequest);

        } else {
            if (mRequestQueue != null) {
                mRequestQueue.stop();
            }
            // Reached when count equals the list size, which is after the last success or at once
            // for an empty list.
            imageAddedListener.imageAddedComplete("1");
        }
    }
}
