/*
 * Contact form screen. The user enters a name, an email typed twice, an optional phone, a subject
 * and a message. Submit checks these in order and then posts them through the Endpoint client. The
 * first failed check shows a toast and stops. Only when every check passes is a blocking progress
 * dialog shown and the request enqueued. The Retrofit callback dismisses the dialog and clears the
 * fields on a confirmed status; otherwise it shows a toast or hands the error to ErrorHandler.
 * Tapping the shown address opens a chooser to send an email instead.
 */
package com.raltavik.bowdabra.cmspages;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.ContactResponse;
import com.raltavik.bowdabra.domain.ContactSubmitResponse;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.manager.ErrorHandler;
import com.raltavik.bowdabra.manager.FontManager;

import retrofit2.Call;
import retrofit2.Response;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener {
    private TextView MessageText;
    private Call<ContactResponse> call;
    private EditText confirmEmail;
    private TextView confirmEmailText;
    private TextView content;
    private TextView emailId;
    private TextView emailIdText;
    private EditText message;
    private EditText phoneNumber;
    private TextView phoneText;
    private EditText subject;
    private TextView subjectText;
    private TextView submit;
    /**
     * Keeps the enqueued submission reachable; each Submit press replaces it with a new call.
     */
    private Call<ContactSubmitResponse> submitCall;
    private Toolbar toolbar;
    private EditText yourEmail;
    private TextView yourEmailText;
    private EditText yourName;
    private TextView yourNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, which onOptionsItemSelected handles by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        yourNameText = (TextView) findViewById(R.id.yourNameText);
        emailId = (TextView) findViewById(R.id.emailId);
        emailIdText = (TextView) findViewById(R.id.emailIdText);
        yourName = (EditText) findViewById(R.id.yourName);
        yourEmailText = (TextView) findViewById(R.id.yourEmailText);
        yourEmail = (EditText) findViewById(R.id.yourEmail);
        confirmEmailText = (TextView) findViewById(R.id.confirmEmailText);
        content = (TextView) findViewById(R.id.content);
        confirmEmail = (EditText) findViewById(R.id.confirmEmail);
        phoneText = (TextView) findViewById(R.id.phoneText);
        phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        subjectText = (TextView) findViewById(R.id.subjectText);
        subject = (EditText) findViewById(R.id.subject);
        MessageText = (TextView) findViewById(R.id.MessageText);
        message = (EditText) findViewById(R.id.message);
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        // Typefaces are set in code: submit gets bold, and every other label and input gets
        // regular.
        FontManager.setFontBold(submit);
        FontManager.setFontRegular(content, emailId, emailIdText);
        FontManager.setFontRegular(yourNameText, yourName, yourEmailText, yourEmail, confirmEmailText, confirmEmail, phoneText, phoneNumber, subjectText, subject, MessageText, message);
        // The address view shares this listener; onClick tells the two views apart by id.
        emailId.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void executeContactData() {
        // Checks run in this order: name, your email, confirm email, match, subject, message.
        // Phone is never checked and may be empty. Each value is trimmed before testing, so input
        // of only spaces counts as empty.
        if (yourName.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please Enter your Name", Toast.LENGTH_SHORT).show();
        } else if (!yourEmail.getText().toString().trim().isEmpty() && Patterns.EMAIL_ADDRESS.matcher(yourEmail.getText().toString().trim()).matches()) {
            if (confirmEmail.getText().toString().trim().isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(confirmEmail.getText().toString().trim()).matches()) {
                Toast.makeText(getActivity(), "Please Enter your valid Email Address", Toast.LENGTH_SHORT).show();
            } else if (!yourEmail.getText().toString().trim().equals(confirmEmail.getText().toString().trim())) {
                Toast.makeText(getApplicationContext(), "Please Enter same email", Toast.LENGTH_LONG).show();
            } else if (subject.getText().toString().trim().isEmpty()) {
                Toast.makeText(getActivity(), "Please Enter subject", Toast.LENGTH_SHORT).show();
            } else if (message.getText().toString().trim().isEmpty()) {
                Toast.makeText(getActivity(), "Please Enter Message", Toast.LENGTH_SHORT).show();
            } else {
                String name = yourName.getText().toString().trim();
                String email = yourEmail.getText().toString().trim();
                confirmEmail.getText().toString().trim();
                String phone = phoneNumber.getText().toString().trim();
                String sub = subject.getText().toString().trim();
                String msg = message.getText().toString().trim();
                // Not cancelable, so Back cannot dismiss it; only the callbacks below remove it.
                final ProgressDialog dialog = new ProgressDialog(getActivity());
                dialog.setMessage("Please wait...");
                dialog.setCancelable(false);
                dialog.show();
                // A new call is built on each submit, and phone is sent even when empty.
                submitCall = ApiClient.getClient().create(Endpoint.class).contactSubmit(name, email, phone, sub, msg);
                submitCall.enqueue(new retrofit2.Callback<ContactSubmitResponse>() {
                    @Override
                    public void onResponse(Call<ContactSubmitResponse> call, Response<ContactSubmitResponse> response) {
                        // Checked first so that both outcomes leave no dialog showing.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Success needs an HTTP 2xx, a body, and a data status equal to the exact
                        // text 200Ok. Anything else, including a 2xx with another status, shows
                        // the generic toast.
                        if (response.isSuccessful() && response.body() != null && response.body().getData().getStatus().equals("200Ok")) {
                            Toast.makeText(getApplicationContext(), "We have received your message. We’ll soon get in touch with you.", Toast.LENGTH_LONG).show();
                            // Fields are cleared only on success, so a failed send keeps the
                            // user's text for another try.
                            yourName.setText("");
                            yourEmail.setText("");
                            confirmEmail.setText("");
                            phoneNumber.setText("");
                            subject.setText("");
                            message.setText("");
                        } else {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ContactSubmitResponse> call, Throwable t) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // A cancelled call also arrives here; it is skipped so no error is shown
                        // for it.
                        if (!call.isCanceled()) {
                            ErrorHandler.handleError(ContactUsActivity.this, t);
                        }
                    }
                });
            }
        } else {
            // Reached when your email is empty or does not match the address pattern.
            Toast.makeText(getActivity(), "Please Enter your valid Email Address", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Launcher that takes any Context and starts this screen.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactUsActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Two separate ifs rather than else-if; each view id matches at most one of them.
        if (v.getId() == R.id.submit) {
            executeContactData();
        }
        if (v.getId() == R.id.emailId) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // Recipient and subject are preset, and the chooser lets the user pick the app that
            // sends the email.
            emailIntent.setType("plain/text");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"connect@craftshop.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Craftshop");
            startActivity(Intent.createChooser(emailIntent, "Craftshop"));
        }
    }
}
