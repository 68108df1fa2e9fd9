/*
 * Screen where a user types an email to request a password reset: tapping send checks the address
 * locally and, if it passes, posts it to the forgotPassword endpoint while a non-cancelable
 * progress dialog is shown. Only a successful reply with a body clears the field and shows a
 * confirmation; the back control just closes the screen. The pending call and its dialog are held
 * in fields so onDestroy can cancel and dismiss them.
 */
package com.raltavik.bowdabra.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.ForgotPasswordResponse;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.manager.FontManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView send,text,emailEnterText;
    private EditText email;
    private ImageView back;
    private  Call<ForgotPasswordResponse> call;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        back=findViewById(R.id.back);
        emailEnterText=findViewById(R.id.emailEnterText);
        text=findViewById(R.id.text);
        email=findViewById(R.id.email);
        send=findViewById(R.id.send);
        send.setOnClickListener(this);
        back.setOnClickListener(this);

        FontManager.setFontMedium(emailEnterText,email);
        FontManager.setFontBold(text,send);

    }

    /**
     * Adds no extras to the intent.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ForgotPasswordActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){


            case R.id.send:
                if(email.getText().toString().trim().isEmpty()||
                        !Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()){
                    Toast.makeText(getActivity(), "Please Enter your valid Email Address", Toast.LENGTH_SHORT).show();

                }else {

                    executeForgot();
                }
                break;

            case R.id.back:
                finish();
                break;




        }
    }


    private void executeForgot(){
        String email_id = email.getText().toString().trim();
        // The dialog cannot be dismissed by the user, so it stays until a callback or onDestroy
        // dismisses it.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();

        // The call is kept in a field so onDestroy can cancel it; onFailure ignores that case.
        call= ApiClient.getClient().create(Endpoint.class).forgotPassword(email_id);
        call.enqueue(new Callback<ForgotPasswordResponse>() {
            @Override
            public void onResponse(Call<ForgotPasswordResponse> callRes, Response<ForgotPasswordResponse> response) {
                // Retrofit on Android delivers callbacks on the main thread, so the dialog and
                // views can be touched here directly.
                if (dialog.isShowing())
                    dialog.dismiss();

                // An error status or a null body leaves the typed email in place and shows no
                // message.
                if(response.isSuccessful()){
                    if(response.body()!=null){
                        email.setText("");
                        Toast.makeText(getApplicationContext(), "We have sent a password-recovery LINK on your registered email ID.", Toast.LENGTH_LONG).show();
                    }
                }


            }

            @Override
            public void onFailure(Call<ForgotPasswordResponse> callRes, Throwable t) {
                if (dialog.isShowing())
                    dialog.dismiss();
                if (callRes.isCanceled()) {
                    return;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending request ends with the screen, and so does its dialog.
        if (call != null) {
            // dialog is set together with call in executeForgot, so it is not null whenever call
            // is not.
            call.cancel();
            dialog.dismiss();
        }
    }
}
