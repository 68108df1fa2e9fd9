/*
 * Fetches the privacy policy text from the server and shows it as styled HTML in a WebView, with
 * msv switching between loading, content and error states. The activity is its own Retrofit
 * callback and its own retry listener. The call field is shared: retry swaps in a clone, and
 * onDestroy cancels whichever call the field holds at that moment.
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

public class PrivacyPolicyActivity extends BaseActivity implements retrofit2.Callback<ContactResponse>, OnClickRetryListener {

    /**
     * Request last enqueued; onClickRetry replaces it, so the cancel in onDestroy reaches the
     * newest one.
     */
    private Call<ContactResponse> call;


    private WebView content;


    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privecy_policy);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // getSupportActionBar on the next line returns the bar installed here, so these two calls
        // must stay in this order.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        content=(WebView)findViewById(R.id.content);

        Endpoint apiService = ApiClient.getClient().create(Endpoint.class);
        msv=(MultiStateView) findViewById(R.id.msv);
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);

        // Asks for the English content item keyed "privacy_policy"; enqueue returns at once and
        // the outcome arrives later through onResponse or onFailure.
        call=apiService.contactData("en","privacy_policy");
        call.enqueue(this);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, but the item is still passed to the superclass, whose
        // result is returned.
        int itemId=item.getItemId();
        if(itemId==android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
    }


    @Override
    public void onResponse(Call<ContactResponse> call, Response<ContactResponse> response) {
        // Only a 2xx reply with a non-null data list gets past this check; of a list of three
        // items, only the first item's post content is shown.
        if (response.isSuccessful() && response.body().getData()!=null){
            if (response.body().getData().size()>0){
                msv.setState(MultiStateView.ContentState.CONTENT);
                // Newlines become <br/> because HTML collapses line breaks, so "A\nB" renders as
                // two lines.
                String data = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">" +
                        "<link rel=\"stylesheet\" type=\"text/css\" " +
                        "href=\"style.css\"> <link rel=\"stylesheet\" " +
                        "type=\"text/css\"  href=\"bowdabrarev.css\">" +
                        "<link rel=\"stylesheet\" type=\"text/css\"  " +
                        "href=\"media.css\"> <link rel=\"stylesheet\" " +
                        "type=\"text/css\"  href=\"bowdabra.css\"> </head>"+response.body().getData().get(0).getPostContent().replace("\n", "<br/>")+"</html>";
                content.loadDataWithBaseURL("file:///android_asset/", StringEscapeUtils.unescapeJava(data), "text/html", "charset=utf-8", "utf-8");

            }else {
                msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
                msv.setCustomErrorString("No Data");
            }
        }else {
            msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
            msv.setCustomErrorString("No Data");
        }
    }

    /**
     * Retrofit calls this when no HTTP response was received or reading it failed; HTTP error
     * codes go to onResponse instead.
     */
    @Override
    public void onFailure(Call<ContactResponse> call, Throwable throwable) {
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        call.cancel();
    }

    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        // A Retrofit Call can be enqueued only once, so retry enqueues a fresh clone of the same
        // request and keeps it in the field.
        call = call.clone();
        call.enqueue(this);
    }
}
