/*
 * Registers a new account. onClick checks the form fields one at a time, and only when all of them
 * pass does executeSignUp send them with the push token read in onCreate. On success the
 * customer's session details go into preferences, a second sign-up call is fired without waiting,
 * and HomeActivity replaces this screen. An "error" status shows the server's own message, and
 * anything else shows a generic failure. The registration call is kept in a field so onDestroy can
 * cancel it, and onFailure ignores that cancellation.
 */
package com.raltavik.bowdabra.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.LogInCustomer;
import com.raltavik.bowdabra.domain.RegistrationResponse;
import com.raltavik.bowdabra.domain.SignUPCDEXResponse;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.manager.ErrorHandler;
import com.raltavik.bowdabra.manager.FontManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Makes a new account on the server and logs the user in as LogInActivity does, then saves the
 * sign-up on cydec.
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener {
    private TextView signUpText, firstNameText, lastNameText, emailIdText, passwordText, signUp, logIn;
    private EditText firstName, lastName, emailId, password;
    /**
     * Read once in onCreate and sent with the registration; it is whatever FirebaseInstanceId
     * holds at that moment, which can be null before a token exists.
     */
    private String token;
    /**
     * Kept so onDestroy can cancel a registration that is still in flight.
     */
    private Call<RegistrationResponse> call;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SignUpActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        token = FirebaseInstanceId.getInstance().getToken();

        signUpText = (TextView) findViewById(R.id.signUpText);
        firstNameText = (TextView) findViewById(R.id.firstNameText);
        firstName = (EditText) findViewById(R.id.firstName);
        lastNameText = (TextView) findViewById(R.id.lastNameText);
        lastName = (EditText) findViewById(R.id.lastName);
        emailIdText = (TextView) findViewById(R.id.emailIdText);
        emailId = (EditText) findViewById(R.id.emailId);
        passwordText = (TextView) findViewById(R.id.passwordText);
        password = (EditText) findViewById(R.id.password);
        signUp = (TextView) findViewById(R.id.signUp);
        logIn = (TextView) findViewById(R.id.logIn);

        signUp.setOnClickListener(this);
        logIn.setOnClickListener(this);

        FontManager.setFontMedium(signUpText, signUp);
        FontManager.setFontRegular(firstName, firstNameText, lastName, lastNameText, emailId, emailIdText, password, passwordText);
        FontManager.setFontLight(logIn);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.logIn) {
            // This screen is not finished, so back from the login screen returns to this form.
            LogInActivity.start(SignUpActivity.this);
        } else if (v.getId() == R.id.signUp) {
            // The fields are checked in the order they are shown; the password as the login screen
            // checks it.
            if (firstName.getText().toString().trim().isEmpty()) {
                Toast.makeText(getActivity(), "Please enter your first name", Toast.LENGTH_SHORT).show();
            } else if (lastName.getText().toString().trim().isEmpty()) {
                Toast.makeText(getActivity(), "Please enter your last name", Toast.LENGTH_SHORT).show();
            } else if (!Patterns.EMAIL_ADDRESS.matcher(emailId.getText().toString().trim()).matches()) {
                Toast.makeText(getActivity(), "Please enter your valid email address", Toast.LENGTH_SHORT).show();
            } else if (password.getText().toString().length() < 6) {
                Toast.makeText(getActivity(), "Please enter valid password", Toast.LENGTH_LONG).show();
            } else {
                executeSignUp();
            }
        }
    }

    private void executeSignUp() {
        final String email = emailId.getText().toString().trim();
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        // The dialog can't be cancelled, so the user waits for the request; each outcome that is
        // not a cancellation dismisses it below.
        dialog.setCancelable(false);
        dialog.show();
        final Endpoint endpoint = ApiClient.getClient().create(Endpoint.class);
        // A plain sign-up: no VIP membership and no coupon.
        call = endpoint.auth(email, firstName.getText().toString().trim(), lastName.getText().toString().trim(),
                password.getText().toString().trim(), "false", "", token, "Android");

        // Both callbacks run on the main thread through ApiClient's executor, so toasts and
        // activity calls are made directly.
        call.enqueue(new Callback<RegistrationResponse>() {
            @Override
            public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Success needs an HTTP 2xx, a non-null body and the exact status text "200Ok"; a
                // 2xx with any other status falls through to the checks below.
                if (response.isSuccessful() && response.body() != null && response.body().getData().getStatus().equals("200Ok")) {
                    LogInCustomer customer = response.body().getData().getCustomer();
                    Toast.makeText(getApplicationContext(), "Welcome. You are now logged-in", Toast.LENGTH_LONG).show();
                    // These keys hold the session for the rest of the app; BaseActivity reads
                    // customer_id into userID on create, so HomeActivity starts with the new id.
                    pref.putBoolean("is_login", true);
                    pref.putString("hash_key", customer.getHash());
                    pref.putString("customer_email", customer.getCustomerEmail());
                    pref.putString("customer_id", customer.getCustomerId());
                    pref.putString("fname", customer.getFirstName());
                    pref.putString("lname", customer.getLastName());
                    pref.putString("vip_status", customer.getRoles().getVip_free_member());
                    pref.putString("user_name", String.valueOf(customer.getUserName()));
                    // Nothing waits for the cydec answer: it has nothing to show.
                    endpoint.signUp(email, customer.getRoles().getVip_free_member()).enqueue(new Callback<SignUPCDEXResponse>() {
                        @Override
                        public void onResponse(Call<SignUPCDEXResponse> call, Response<SignUPCDEXResponse> response) {
                        }

                        @Override
                        public void onFailure(Call<SignUPCDEXResponse> call, Throwable t) {
                        }
                    });
                    startActivity(new Intent(getActivity(), HomeActivity.class));
                    // Finishing takes the sign-up form off the back stack, so back from
                    // HomeActivity does not return to it.
                    finish();
                } else if (response.body() != null && response.body().getData().getStatus().equals("error")) {
                    Toast.makeText(getActivity(), response.body().getData().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.message_auth_fail, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable throwable) {
                // The cancel from onDestroy also lands here, and returning early keeps a destroyed
                // screen's dialog and context from being used.
                if (call.isCanceled()) return;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The form stays filled, so the user can tap sign up again after the error is
                // shown.
                ErrorHandler.handleError(getActivity(), throwable);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // call is null when the user never submitted the form.
        if (call != null) {
            call.cancel();
        }
    }
}
