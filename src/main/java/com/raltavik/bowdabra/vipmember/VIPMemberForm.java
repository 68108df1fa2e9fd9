/*
 * Collects a member's first name, last name, email and coupon code, with the first three prefilled
 * from stored preferences, and sends the code with the stored customer id to a membership
 * endpoint. Tapping the vip view checks the fields in order and shows a toast for the first blank
 * one. Only when all four are filled does it call executeMembership, which shows a progress dialog
 * and enqueues an asynchronous Retrofit call. The callbacks dismiss the dialog. On a success
 * status they store VIP flags in preferences and close the screen. The call and dialog live in
 * fields so onDestroy can cancel and dismiss them.
 */
package com.raltavik.bowdabra.vipmember;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.VIPresponse;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.manager.ErrorHandler;
import com.raltavik.bowdabra.manager.FontManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VIPMemberForm extends BaseActivity {

    private EditText firstName, lastName, email, code;
    private TextView vip, firstNameText, lastNameText, emailText, codeText;
    private Toolbar toolbar;
    /**
     * Holds the request so onDestroy can cancel it; it stays null until the first submission and
     * is replaced on each later one.
     */
    private Call<VIPresponse> call;
    private ProgressDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipmember_form);

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        vip = findViewById(R.id.vip);
        firstName = findViewById(R.id.firstName);
        firstNameText = findViewById(R.id.firstNameText);
        lastNameText = findViewById(R.id.lastNameText);
        emailText = findViewById(R.id.emailText);
        codeText = findViewById(R.id.codeText);
        lastName = findViewById(R.id.lastName);
        email = findViewById(R.id.email);
        code = findViewById(R.id.code);

        // Only names and email are prefilled; the coupon code always starts empty.
        firstName.setText(pref.getString("fname"));
        lastName.setText(pref.getString("lname"));
        email.setText(pref.getString("customer_email"));

        FontManager.setFontMedium(firstName, lastName, email, codeText, firstNameText, lastNameText, emailText);

        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in field order, so only the first blank field is reported; because of
                // trim, whitespace-only input counts as blank.
                if (firstName.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter first name", Toast.LENGTH_LONG).show();
                } else if (lastName.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter last name", Toast.LENGTH_LONG).show();
                } else if (email.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter emailId", Toast.LENGTH_LONG).show();
                } else if (code.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter coupon code", Toast.LENGTH_LONG).show();
                } else {
                    executeMembership();
                }
            }
        });
    }

    private void executeMembership() {

        // A new dialog is made per submission and cannot be dismissed with back, so it stays up
        // until a callback or onDestroy dismisses it.
        dialog = new ProgressDialog(getActivity());

        dialog.setMessage("Please wait...");

        dialog.setCancelable(false);

        dialog.show();

        // The code is trimmed just as in validation, so surrounding spaces are never sent.
        call = ApiClient.getClient().create(Endpoint.class).getVIPresponse(code.getText().toString().trim(),
                pref.getString("customer_id"));

        call.enqueue(new Callback<VIPresponse>() {
            @Override
            public void onResponse(Call<VIPresponse> call, Response<VIPresponse> response) {
                // Guarded because onDestroy may already have dismissed the dialog.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Success needs a 2xx response, a parsed body and a data status exactly equal to
                // success; anything else takes the else branch.
                if (response.isSuccessful() && response.body() != null && response.body().getData().getStatus().equals("success")) {
                    // Both flags are stored as the string true rather than a boolean.
                    pref.putString("vip_status", "true");
                    pref.putString("from_vip", "true");
                    Toast.makeText(getApplicationContext(), "Congrats. You have access to premium DIY videos and tutorials.", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    // Retrofit gives a null body for non-2xx responses, so those show no message.
                    // The code field is cleared in every non-success case, ready for another
                    // attempt.
                    if (response.body() != null) {
                        Toast.makeText(getApplicationContext(), response.body().getData().getMessage(), Toast.LENGTH_LONG).show();
                    }
                    code.setText("");
                }

            }

            @Override
            public void onFailure(Call<VIPresponse> call, Throwable t) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // A cancel from onDestroy arrives here; returning early keeps it from being
                // reported as an error on a closing screen.
                if (call.isCanceled()) {
                    return;
                }
                ErrorHandler.handleError(getActivity(), t);
            }
        });
    }

    /**
     * Launches the form with no extras, since all input comes from preferences and the user.
     */
    public static void start(Context context) {

        Intent intent = new Intent(context, VIPMemberForm.class);

        context.startActivity(intent);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // call is null if the user never submitted, hence the check.
        if (call != null) {
            call.cancel();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
