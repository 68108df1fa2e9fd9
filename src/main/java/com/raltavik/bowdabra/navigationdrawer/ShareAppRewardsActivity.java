/*
 * Lets the user share the app to earn a coupon. The Facebook image opens PayWithTweetActivity, and
 * the Twitter image opens a TweetComposer intent with fixed text and a fixed link. The composer
 * result comes back in onActivityResult. RESULT_OK requests a coupon code from the backend and
 * shows it in a dialog, and RESULT_CANCELED shows a toast. Unlike PayWithTweetActivity, this
 * screen stays open after the coupon dialog is dismissed or the request fails, and the pending
 * request is held in call so onDestroy can cancel it.
 */
package com.raltavik.bowdabra.navigationdrawer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.CouponCodeResponse;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.manager.ErrorHandler;
import com.raltavik.bowdabra.manager.FontManager;

import java.net.MalformedURLException;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareAppRewardsActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView weLove, nextText, nextLine, thankText, thankYouText, code, okText;
    private ImageView facebookImage, twitterImage;

    /**
     * Matches the composer result in onActivityResult; results with any other request code are
     * ignored there.
     */
    private static final int TWEET_COMPOSER_REQUEST_CODE = 100;
    private Call<CouponCodeResponse> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app_rewards);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow that onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        weLove = (TextView) findViewById(R.id.weLove);
        nextText = (TextView) findViewById(R.id.nextText);
        nextLine = (TextView) findViewById(R.id.nextLine);
        facebookImage = (ImageView) findViewById(R.id.facebookImage);
        twitterImage = (ImageView) findViewById(R.id.twitterImage);

        FontManager.setFontBold(weLove);
        FontManager.setFontRegular(nextText,
                nextLine);

        twitterImage.setOnClickListener(this);
        facebookImage.setOnClickListener(this);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, ShareAppRewardsActivity.class);
        context.startActivity(starter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen; the super call still runs for every item.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The activity is the listener for both images, so it dispatches on the view id.
        if (v.getId() == R.id.facebookImage) {
            PayWithTweetActivity.start(ShareAppRewardsActivity.this);
        } else if (v.getId() == R.id.twitterImage) {
            // The literal is a well-formed URL, so the catch branch is not reached; if it were,
            // url would stay null and be passed to the composer as is.
            URL url = null;
            try {
                url = new URL("https://www.shop.example/");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            Intent intent = new TweetComposer.Builder(getActivity())
                    .text("Sample Shop")
                    .url(url)
                    .createIntent();
            // The composer's result returns to onActivityResult under request code 100.
            startActivityForResult(intent, TWEET_COMPOSER_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TWEET_COMPOSER_REQUEST_CODE) {
            // Result codes other than OK and CANCELED are ignored.
            if (resultCode == RESULT_OK) {
                onTwitterSuccess();
            } else if (resultCode == RESULT_CANCELED)
                onTwitterCancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After cancel, onFailure returns early because isCanceled() is true.
        if (call != null)
            call.cancel();
    }

    /**
     * Follows the same request-and-display steps as PayWithTweetActivity.callWebservice, but no
     * path here finishes the activity.
     */
    private void onTwitterSuccess() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();

        String customerId = pref.getString("customer_id");

        Endpoint endpoint = ApiClient.getClient().create(Endpoint.class);
        call = endpoint.generateCouponCode(customerId);
        call.enqueue(new Callback<CouponCodeResponse>() {
            @Override
            public void onResponse(Call<CouponCodeResponse> call, Response<CouponCodeResponse> response) {
                // Any exception thrown while dismissing the progress dialog is swallowed so the
                // response is still processed.
                try {if (dialog.isShowing())
                        dialog.dismiss();
                }catch (Exception ex){

                }
                if (response.isSuccessful() && response.body() != null) {
                    // Builds the dialog first so code is assigned before setText below.
                    disclosureDialog();

                    // Example: coupon "WELCOME5" gives "WELCOME5 at checkout.", where the first 8
                    // characters are bold in button_background color and " at checkout." uses
                    // dark_text_color.
                    SpannableString spannableString = new SpannableString(
                            response.body().getCoupon().getCoupon() + " at checkout.");
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.button_background));
                    ForegroundColorSpan foregroundColorNormal = new ForegroundColorSpan(getResources().getColor(R.color.dark_text_color));
                    spannableString.setSpan(foregroundColorSpan, 0, response.body().getCoupon().getCoupon().length()
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                            0, response.body().getCoupon().getCoupon().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(foregroundColorNormal,
                            response.body().getCoupon().getCoupon().length(),
                            spannableString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    code.setText(spannableString);
                } else {
                    // Unlike the Facebook flow, only a toast is shown and the screen stays open.
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CouponCodeResponse> call, Throwable t) {
                try {if (dialog.isShowing())
                    dialog.dismiss();
                }catch (Exception ex){

                }
                // A cancel from onDestroy returns here without reporting an error.
                if (call.isCanceled())
                    return;
                ErrorHandler.handleError(getActivity(), t);
            }
        });
    }

    /**
     * Shown when the composer returns RESULT_CANCELED.
     */
    private void onTwitterCancel() {
        Toast.makeText(getApplicationContext(), "Process cancelled", Toast.LENGTH_LONG).show();
    }

    /**
     * Uses the same coupon_code layout, but OK only dismisses the dialog and leaves the activity
     * open. The code text uses the medium font rather than bold.
     */
    private void disclosureDialog() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.coupon_code, null);
        // Kept in a final local so the OK listener can dismiss it.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();


        thankText = (TextView) dialogView.findViewById(R.id.thankText);
        thankYouText = (TextView) dialogView.findViewById(R.id.thankYouText);
        code = (TextView) dialogView.findViewById(R.id.code);
        okText = (TextView) dialogView.findViewById(R.id.okText);

        FontManager.setFontBold(thankText);
        FontManager.setFontBold(okText);
        FontManager.setFontMedium(thankYouText,code);
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    }
}
