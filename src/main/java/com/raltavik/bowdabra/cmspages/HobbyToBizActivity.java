/*
 * Shows one CMS page in a WebView. onCreate requests the page named by page() through the faqData
 * endpoint with a fixed language, and this activity is itself the Retrofit callback. A
 * MultiStateView switches between loading, content and error states. Its retry listener clones the
 * finished call and enqueues it again. The first item's post content is wrapped in an HTML shell
 * that links local stylesheets, and is loaded against the asset folder. onDestroy cancels whatever
 * call is current.
 */
package com.raltavik.bowdabra.cmspages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.FaqResponse;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.views.MultiStateView;
import com.raltavik.bowdabra.views.OnClickRetryListener;

import org.apache.commons.lang3.StringEscapeUtils;

import retrofit2.Call;
import retrofit2.Response;

public class HobbyToBizActivity extends BaseActivity implements OnClickRetryListener, retrofit2.Callback<FaqResponse> {
    /**
     * Replaced by a clone on each retry, because a Retrofit call can run only once; onDestroy
     * cancels the latest one.
     */
    private Call<FaqResponse> call;
    private WebView hobbyText;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hobby_to_biz);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        hobbyText = (WebView) findViewById(R.id.hobbyText);
        Endpoint endpoint = ApiClient.getClient().create(Endpoint.class);
        // msv is inherited and not declared in this class. Its loading state holds until a
        // callback below changes it.
        msv = (MultiStateView) findViewById(R.id.msv);
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);
        call = endpoint.faqData("en", page());
        call.enqueue(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, HobbyToBizActivity.class));
    }

    /**
     * The getpagecontent page this screen shows.
     */
    protected String page() {
        return "hobby-2-biz";
    }

    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        call = call.clone();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<FaqResponse> call, Response<FaqResponse> response) {
        // A null data list and an empty one both end in the same No Data error state.
        if (!response.isSuccessful() || response.body().getData() == null) {
            msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
            msv.setCustomErrorString("No Data");
        } else if (response.body().getData().size() > 0) {
            msv.setState(MultiStateView.ContentState.CONTENT);
            // Newlines become br tags so line breaks show in HTML. The stylesheet hrefs are
            // relative and resolve against the base URL passed below.
            String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\"> <link rel=\"stylesheet\" type=\"text/css\"  href=\"bowdabrarev.css\"><link rel=\"stylesheet\" type=\"text/css\"  href=\"media.css\"> <link rel=\"stylesheet\" type=\"text/css\"  href=\"bowdabra.css\"> </head>" + response.body().getData().get(0).getPostContent().replace("\n", "<br/>") + "</html>";
            hobbyText.loadDataWithBaseURL("file:///android_asset/", StringEscapeUtils.unescapeJava(html), "text/html", "charset=utf-8", "utf-8");
        } else {
            msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
            msv.setCustomErrorString("No Data");
        }
    }

    @Override
    public void onFailure(Call<FaqResponse> call, Throwable t) {
        // Network failures show the network error state, and so does the cancellation done in
        // onDestroy.
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the current request when the screen goes away; Retrofit then reports it to
        // onFailure as cancelled.
        call.cancel();
    }
}
