/*
 * Loads the terms and conditions from the server into a WebView, in the same way as the privacy
 * policy screen, except that it uses the content key "terms_conditions" and paragraph tags for
 * line breaks. msv shows loading until a callback runs. The activity acts as both the Retrofit
 * callback and the retry listener. Retry replaces the call field with a clone, so onDestroy
 * cancels the latest request.
 */
package com.raltavik.bowdabra.cmspages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.ContactResponse;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.views.MultiStateView;
import com.raltavik.bowdabra.views.OnClickRetryListener;

import org.apache.commons.lang3.StringEscapeUtils;

import retrofit2.Call;
import retrofit2.Response;

public class TermAndConditionActivity extends BaseActivity implements OnClickRetryListener, retrofit2.Callback<ContactResponse> {


    /**
     * Newest request; swapped for a clone on each retry so onDestroy cancels the one enqueued
     * last.
     */
    private Call<ContactResponse> call;


    private WebView content;


    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_and_condition);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The following getSupportActionBar call depends on this toolbar having been installed
        // first.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        content = (WebView) findViewById(R.id.content);

        Endpoint apiService = ApiClient.getClient().create(Endpoint.class);
        msv = (MultiStateView) findViewById(R.id.msv);
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);

        // Requests the English page keyed "terms_conditions"; enqueue does not block, and the
        // result arrives through onResponse or onFailure.
        call = apiService.contactData("en", "terms_conditions");
        call.enqueue(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen; the superclass still receives the item, and its result is
        // returned.
        if (id == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, TermAndConditionActivity.class));
    }

    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        // An executed Call cannot be enqueued again, so a clone carrying the same request is
        // stored and enqueued.
        call = call.clone();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ContactResponse> call, Response<ContactResponse> response) {
        // Requires HTTP 2xx and a non-null data list; only element 0 is rendered, and an empty
        // list falls to the "No Data" branch.
        if (response.isSuccessful() && response.body().getData() != null) {
            if (response.body().getData().size() > 0) {
                msv.setState(MultiStateView.ContentState.CONTENT);
                // Each newline becomes a <p/> tag, so "A\nB" turns into "A<p/>B" and B starts a
                // new paragraph.
                String data = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">" +
                        "<link rel=\"stylesheet\" type=\"text/css\" " +
                        "href=\"style.css\"> <link rel=\"stylesheet\" " +
                        "type=\"text/css\"  href=\"bowdabrarev.css\">" +
                        "<link rel=\"stylesheet\" type=\"text/css\"  " +
                        "href=\"media.css\"> <link rel=\"stylesheet\" " +
                        "type=\"text/css\"  href=\"bowdabra.css\"> </head>" + response.body().getData().get(0).getPostContent().replace("\n", "<p/>") + "</html>";

                content.loadDataWithBaseURL("file:///android_asset/", StringEscapeUtils.unescapeJava(data), "text/html", "charset=utf-8", "utf-8");
            } else {
                msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
                msv.setCustomErrorString("No Data");
            }
        } else {
            msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
            msv.setCustomErrorString("No Data");
        }
    }

    /**
     * Reached only when no HTTP response was obtained, for example without a connection; server
     * error codes arrive in onResponse.
     */
    @Override
    public void onFailure(Call<ContactResponse> call, Throwable throwable) {
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the call held in the field, which after retries is the most recent clone.
        call.cancel();
    }
}
