/*
 * Opens a Facebook share dialog for a fixed link as soon as the screen is created. Once the share
 * succeeds, it requests a coupon code from the backend and shows it in a dialog. The SDK reports
 * the share outcome through onActivityResult, which forwards to callbackManager so the registered
 * callback fires. A cancelled or failed share goes back, and a failed coupon request finishes the
 * activity. The pending request is kept in call so onDestroy can cancel it.
 */
package com.raltavik.bowdabra.navigationdrawer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.CouponCodeResponse;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.manager.ErrorHandler;
import com.raltavik.bowdabra.manager.FontManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayWithTweetActivity extends BaseActivity {


    CallbackManager callbackManager;
    ShareLinkContent linkContent;
    ShareDialog shareDialog;

    String TAG = "Sharing";

    private Call<CouponCodeResponse> call;
    private TextView thankYouText, code, thankText, okText;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_with_tweet);

        // The SDK must be initialized before the CallbackManager and ShareDialog below are
        // created.
        FacebookSdk.sdkInitialize(this);

        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(this);

        // Registered before show() so the share outcome reaches callback.
        shareDialog.registerCallback(callbackManager, callback);

        // If the dialog cannot show link content, nothing is shown and the screen stays open with
        // no share in progress.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://www.shop.example/"))
                    .build();
            shareDialog.show(linkContent);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward the share callback never receives the result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After cancel, onFailure sees isCanceled() and returns early, so no error or finish runs
        // for a destroyed screen.
        if (call != null)
            call.cancel();
    }

    /**
     * Field initializers run before onCreate, so callback is already non-null when
     * registerCallback uses it.
     */
    private FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            Log.v(TAG, "Successfully posted");
            callWebservice();
        }

        @Override
        public void onCancel() {
            Log.v(TAG, "Sharing cancelled");
            Toast.makeText(getApplicationContext(), "Process cancelled", Toast.LENGTH_SHORT).show();
            // Leaves the screen after telling the user the share was cancelled.
            onBackPressed();
        }

        @Override
        public void onError(FacebookException error) {
            Log.v(TAG, String.valueOf(error.getMessage()));
            ErrorHandler.handleError(getActivity(), error);
            onBackPressed();
        }
    };

    private void callWebservice() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();

        // The coupon is requested for the customer id read from the stored preferences.
        String customerId = pref.getString("customer_id");

        Endpoint endpoint = ApiClient.getClient().create(Endpoint.class);
        call = endpoint.generateCouponCode(customerId);
        // Retrofit on Android delivers these callbacks on the main thread, so the views below can
        // be updated directly.
        call.enqueue(new Callback<CouponCodeResponse>() {
            @Override
            public void onResponse(Call<CouponCodeResponse> call, Response<CouponCodeResponse> response) {
                if (dialog.isShowing())
                    dialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    // The dialog is built first because it assigns the code field, which is set a
                    // few lines below.
                    disclosureDialog();
                    // Example: coupon "SAVE10" gives "SAVE10 at checkout.", where the first 6
                    // characters (the code) are bold in button_background color and the rest use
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
                    // A non-2xx status or an empty body shows a toast and closes the screen.
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<CouponCodeResponse> call, Throwable t) {
                if (dialog.isShowing())
                    dialog.dismiss();
                // A cancel from onDestroy lands here; returning skips the error report and finish.
                if (call.isCanceled())
                    return;
                ErrorHandler.handleError(getActivity(), t);
                finish();
            }
        });
    }

    /**
     * Launches the screen with no extras; the share dialog opens from onCreate.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PayWithTweetActivity.class);
        context.startActivity(starter);
    }

    /**
     * Inflates the coupon_code layout and stores its views in fields so onResponse can fill code.
     * Tapping OK finishes the activity and dismisses the dialog.
     */
    private void disclosureDialog() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.coupon_code, null);
        alertDialog = new AlertDialog.Builder(getActivity()).create();

        thankText = (TextView) dialogView.findViewById(R.id.thankText);
        thankYouText = (TextView) dialogView.findViewById(R.id.thankYouText);
        code = (TextView) dialogView.findViewById(R.id.code);
        okText = (TextView) dialogView.findViewById(R.id.okText);

        FontManager.setFontBold(thankText);
        FontManager.setFontBold(okText, code);
        FontManager.setFontBold(thankYouText);

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                alertDialog.dismiss();
            }
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    }

}
