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
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        // Not null here, because the toolbar was just set as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.yourNameText = (TextView) findViewById(R.id.yourNameText);
        this.emailId = (TextView) findViewById(R.id.emailId);
        this.emailIdText = (TextView) findViewById(R.id.emailIdText);
        this.yourName = (EditText) findViewById(R.id.yourName);
        this.yourEmailText = (TextView) findViewById(R.id.yourEmailText);
        this.yourEmail = (EditText) findViewById(R.id.yourEmail);
        this.confirmEmailText = (TextView) findViewById(R.id.confirmEmailText);
        this.content = (TextView) findViewById(R.id.content);
        this.confirmEmail = (EditText) findViewById(R.id.confirmEmail);
        this.phoneText = (TextView) findViewById(R.id.phoneText);
        this.phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        this.subjectText = (TextView) findViewById(R.id.subjectText);
        this.subject = (EditText) findViewById(R.id.subject);
        this.MessageText = (TextView) findViewById(R.id.MessageText);
        this.message = (EditText) findViewById(R.id.message);
        this.submit = (TextView) findViewById(R.id.submit);
        this.submit.setOnClickListener(this);
        FontManager.setFontBold(this.submit);
        FontManager.setFontRegular(this.content, this.emailId, this.emailIdText);
        FontManager.setFontRegular(this.yourNameText, this.yourName, this.yourEmailText, this.yourEmail, this.confirmEmailText, this.confirmEmail, this.phoneText, this.phoneNumber, this.subjectText, this.subject, this.MessageText, this.message);
        this.emailId.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void executeContactData() {
        // Fields are checked in this order: name, email, confirm email, match, subject, message.
        // Only the first failure is shown, and phone is optional.
        if (this.yourName.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please Enter your Name", 0).show();
        } else if (!this.yourEmail.getText().toString().trim().isEmpty() && Patterns.EMAIL_ADDRESS.matcher(this.yourEmail.getText().toString().trim()).matches()) {
            if (this.confirmEmail.getText().toString().trim().isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(this.confirmEmail.getText().toString().trim()).matches()) {
                Toast.makeText(getActivity(), "Please Enter your valid Email Address", 0).show();
            } else if (!this.yourEmail.getText().toString().trim().equals(this.confirmEmail.getText().toString().trim())) {
                // Toast duration 1 is LENGTH_LONG, and 0 elsewhere is LENGTH_SHORT.
                Toast.makeText(getApplicationContext(), "Please Enter same email", 1).show();
            } else if (this.subject.getText().toString().trim().isEmpty()) {
                Toast.makeText(getActivity(), "Please Enter subject", 0).show();
            } else if (this.message.getText().toString().trim().isEmpty()) {
                Toast.makeText(getActivity(), "Please Enter Message", 0).show();
            } else {
                String name = this.yourName.getText().toString().trim();
                String email = this.yourEmail.getText().toString().trim();
                this.confirmEmail.getText().toString().trim();
                String phone = this.phoneNumber.getText().toString().trim();
                String sub = this.subject.getText().toString().trim();
                String msg = this.message.getText().toString().trim();
                // The dialog cannot be cancelled, so it blocks input until a callback dismisses
                // it.
                final ProgressDialog dialog = new ProgressDialog(getActivity());
                dialog.setMessage("Please wait...");
                dialog.setCancelable(false);
                dialog.show();
                // Kept in a field; each tap that passes validation sends its own new request.
                this.submitCall = ApiClient.getClient().create(Endpoint.class).contactSubmit(name, email, phone, sub, msg);
                this.submitCall.enqueue(new retrofit2.Callback<ContactSubmitResponse>() {
                    @Override
                    public void onResponse(Call<ContactSubmitResponse> call, Response<ContactSubmitResponse> response) {
                        // Both callbacks dismiss the dialog before anything else, so it never
                        // stays up after a reply or failure.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Only a successful body whose data status is exactly "200Ok" counts.
                        // Otherwise the fields keep what the user typed.
                        if (response.isSuccessful() && response.body() != null && response.body().getData().getStatus().equals("200Ok")) {
                            Toast.makeText(ContactUsActivity.this.getApplicationContext(), "We have received your message. We’ll soon get in touch with you.", 1).show();
                            // The form is cleared only on success, so the user can resend after
                            // any other outcome.
                            ContactUsActivity.this.yourName.setText("");
                            ContactUsActivity.this.yourEmail.setText("");
                            ContactUsActivity.this.confirmEmail.setText("");
                            ContactUsActivity.this.phoneNumber.setText("");
                            ContactUsActivity.this.subject.setText("");
                            ContactUsActivity.this.message.setText("");
                        } else {
                            Toast.makeText(ContactUsActivity.this.getApplicationContext(), "Something went wrong", 1).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ContactSubmitResponse> call, Throwable t) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (!call.isCanceled()) {
                            ErrorHandler.handleError(ContactUsActivity.this, t);
                        }
                    }
                });
            }
        } else {
            Toast.makeText(getActivity(), "Please Enter your valid Email Address", 0).show();
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactUsActivity.class));
    }

    @Override
    public void onClick(View v) {
        // These are independent checks, because each view id can match only one branch.
        if (v.getId() == R.id.submit) {
            executeContactData();
        }
        if (v.getId() == R.id.emailId) {
            // Opens a chooser with the recipient and subject already filled in.
            Intent Email = new Intent("android.intent.action.SEND");
            Email.setType("plain/text");
            Email.putExtra("android.intent.extra.EMAIL", new String[]{"connect@craftshop.example"});
            Email.putExtra("android.intent.extra.SUBJECT", "Craftshop");
            startActivity(Intent.createChooser(Email, "Craftshop"));
        }
    }
}
