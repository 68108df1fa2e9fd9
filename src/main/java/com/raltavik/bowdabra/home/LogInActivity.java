/*
 * Signs a customer in by one of four routes: email and password, a Facebook account, a Google
 * account, or a fingerprint scan that reuses an earlier login. The password, Facebook and Google
 * routes all end in a server call whose LogInResponse, if its status is "200Ok", is copied into
 * the pref store before HomeActivity opens and this screen finishes. Facebook and Google results
 * come back through onActivityResult, get turned into email, first name and last name, and then go
 * to the same social-login request. The fingerprint route depends on a customer email saved by an
 * earlier successful login.
 */
package com.raltavik.bowdabra.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenex.android.fingerlock.FingerLock;
import com.nornenex.android.fingerlock.FingerLockManager;
import com.nornenex.android.fingerlock.FingerLockResultCallback;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.LogInResponse;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.manager.ErrorHandler;
import com.raltavik.bowdabra.manager.FontManager;

import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener, its own Google connection-failure listener and its own
 * fingerprint callback, so every user action and asynchronous result lands in a method of this
 * class.
 */
public class LogInActivity extends BaseActivity implements View.OnClickListener , GoogleApiClient.OnConnectionFailedListener, FingerLockResultCallback {
    private TextView logInText,emailIdText,passwordText,forgetPassword,login
            ,createAccount,orText,scanText,cancel,loginfinger,text;
    private ImageView back,facebookIcon,googleIcon,icon;
    private EditText emailId,password;
    private CallbackManager callbackManager;
    /**
     * Filled from the Facebook profile response in RequestData; only UserEmail and the split
     * UserName reach the server.
     */
    private String UserGender, UserEmail, UserName,FBUserID,token;
    private JSONObject jsonObject;
    /**
     * Held as fields so onDestroy can cancel requests that are still in flight when the screen
     * goes away.
     */
    private Call<LogInResponse> call,socialCall;
    /**
     * Created only when the fingerprint button is pressed after a customer email has been stored.
     */
    private FingerLockManager mFingerLock;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code that onActivityResult matches to tell the Google sign-in result apart from
     * Facebook's.
     */
    private static final int RC_SIGN_IN = 7;
    /**
     * Key name passed to FingerLock.initialize.
     */
    private static final String KEY_NAME= "FingerLockAppKey";
    /**
     * Reassigned each time disclosureDialog runs, so it always points at the most recently shown
     * fingerprint dialog.
     */
    private AlertDialog alertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        // The Facebook SDK is initialized before the callback manager is created and before
        // LoginManager is used in onFacebookClick.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties the Google client's connection to this activity's lifecycle and
        // sends connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // The messaging token is read once here and sent with every password and social login
        // request.
        token = FirebaseInstanceId.getInstance().getToken();

        back = (ImageView) findViewById(R.id.back);
        logInText = (TextView) findViewById(R.id.logInText);
        loginfinger = (TextView) findViewById(R.id.loginfinger);
        emailIdText = (TextView) findViewById(R.id.emailIdText);
        emailId = (EditText) findViewById(R.id.emailId);
        passwordText = (TextView) findViewById(R.id.passwordText);
        password = (EditText) findViewById(R.id.password);
        login = (TextView) findViewById(R.id.login);
        forgetPassword = (TextView) findViewById(R.id.forgetPassword);
        createAccount = (TextView) findViewById(R.id.createAccount);
        orText = (TextView) findViewById(R.id.orText);
        facebookIcon = (ImageView) findViewById(R.id.facebookIcon);
        googleIcon = (ImageView) findViewById(R.id.googleIcon);

        createAccount.setOnClickListener(this);
        facebookIcon.setOnClickListener(this);
        googleIcon.setOnClickListener(this);
        login.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        back.setOnClickListener(this);
        loginfinger.setOnClickListener(this);

        FontManager.setFontMedium(logInText,orText,login,loginfinger);
        FontManager.setFontRegular(emailId,emailIdText,password,passwordText);
        FontManager.setFontLight(forgetPassword,createAccount);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LogInActivity.class));
    }
    /**
     * Sends each tappable view to its handler by id; ids that match no branch do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.createAccount) {
            SignUpActivity.start(LogInActivity.this);
        }else if (v.getId() == R.id.facebookIcon) {
            onFacebookClick();
        }else if (v.getId() == R.id.googleIcon) {
            onGooglePlush();
        }else if (v.getId() == R.id.back) {
            finish();
        }else if (v.getId() == R.id.login) {
            // The email must be non-blank after trimming and must match the platform email
            // pattern, otherwise the email toast is shown and no request is made.
            if (!emailId.getText().toString().trim().isEmpty() && Patterns.EMAIL_ADDRESS.matcher(emailId.getText().toString().trim()).matches()) {
                // Requires at least six characters, counted on the untrimmed text.
                if (password.getText().toString().length() < 6) {
                    Toast.makeText(getApplicationContext(), "Please enter valid password", Toast.LENGTH_LONG).show();
                } else {
                    executeLogIn();
                }
            } else {
                Toast.makeText(getActivity(), "Please enter your valid email address", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.forgetPassword) {
            ForgotPasswordActivity.start(LogInActivity.this);
        }
        else if (v.getId() == R.id.loginfinger) {
            // A stored customer email, written by a successful password or social login, enables
            // the fingerprint scan. Without one, the fingerprint dialog is only shown, and no scan
            // is started.
            if(!pref.getString("customer_email").equals("")){
                mFingerLock = FingerLock.initialize(this, KEY_NAME);
                mFingerLock.start();
            }else {
                disclosureDialog();
            }
        }
    }

    /**
     * Sends the trimmed email and password to the login endpoint behind a non-cancelable progress
     * dialog, and handles the result asynchronously.
     */
    private void executeLogIn() {
        String email = emailId.getText().toString().trim();
        String enteredPassword = password.getText().toString().trim();

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        // The call is stored in a field, replacing any earlier one, so onDestroy cancels only the
        // latest request.
        call = ApiClient.getClient(). create(Endpoint.class).logIn(email,enteredPassword,token,"Android");

        call.enqueue(new Callback<LogInResponse>() {
            @Override
            public void onResponse(Call<LogInResponse> call, Response<LogInResponse> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Only an HTTP success with a body whose status is exactly "200Ok" counts as
                // logged in. A body with status "error" gets the credentials message, and every
                // other case, including a null body, gets the generic auth-failure string.
                if (response.isSuccessful() && response.body()!=null && response.body().getData().getStatus().equals("200Ok")) {

                    Toast.makeText(getApplicationContext(),"Welcome. You are now logged-in",Toast.LENGTH_LONG).show();

                    // These keys are what the fingerprint route and later screens depend on.
                    // "customer_email" in particular is what makes the fingerprint button start a
                    // scan next time.
                    pref.putBoolean("is_login", true);
                    pref.putString("hash_key", response.body().getData().getCustomer().getHash());
                    pref.putString("customer_email", response.body().getData().getCustomer().getCustomerEmail());
                    pref.putString("customer_id", response.body().getData().getCustomer().getCustomerId());
                    pref.putString("fname", response.body().getData().getCustomer().getFirstName());
                    pref.putString("lname", response.body().getData().getCustomer().getLastName());
                    pref.putString("vip_status", response.body().getData().getCustomer().getRoles().getVip_free_member());
                    pref.putString("user_name", String.valueOf(response.body().getData().getCustomer().getUserName()));
                    startActivity(new Intent(getActivity(), HomeActivity.class));
                    finish();
                }else if(response.body()!= null &&response.body().getData().getStatus().equals("error")){
                    Toast.makeText(getActivity(), "Invalid email and password", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.message_auth_fail, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LogInResponse> call, Throwable throwable) {
                // Calls canceled by onDestroy return before touching the dialog or reporting an
                // error for a screen that is going away.
                if (call.isCanceled()) return;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                ErrorHandler.handleError(getActivity(), throwable);
            }
        });
    }

    /**
     * Shared by the Facebook and Google routes. It sends the email, first name and last name to
     * the social-login endpoint and handles the result like executeLogIn, except that it stores no
     * "user_name" and shows a different error text.
     */
    private void executeFacebookLogIn(String email,String fName,String lName) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();

        socialCall = ApiClient.getClient(). create(Endpoint.class).socialLogIn(email,fName,lName,token,"Android");

        socialCall.enqueue(new Callback<LogInResponse>() {
            @Override
            public void onResponse(Call<LogInResponse> call, Response<LogInResponse> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful() && response.body()!=null && response.body().getData().getStatus().equals("200Ok")) {
                    Toast.makeText(getApplicationContext(),"Welcome. You are now logged-in",Toast.LENGTH_LONG).show();
                    pref.putBoolean("is_login", true);
                    pref.putString("hash_key", response.body().getData().getCustomer().getHash());
                    pref.putString("customer_email", response.body().getData().getCustomer().getCustomerEmail());
                    pref.putString("customer_id", response.body().getData().getCustomer().getCustomerId());
                    pref.putString("fname", response.body().getData().getCustomer().getFirstName());
                    pref.putString("vip_status", response.body().getData().getCustomer().getRoles().getVip_free_member());
                    pref.putString("lname", response.body().getData().getCustomer().getLastName());
                    startActivity(new Intent(getActivity(), HomeActivity.class));
                    finish();
                }else if(response.body()!= null &&response.body().getData().getStatus().equals("error")){
                    Toast.makeText(getActivity(), "Error!!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.message_auth_fail, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LogInResponse> call, Throwable throwable) {
                if (call.isCanceled()) return;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                ErrorHandler.handleError(getActivity(), throwable);
            }
        });
    }

    /**
     * Opens the Google account picker. Its result returns to onActivityResult under RC_SIGN_IN.
     */
    private void onGooglePlush() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Starts the Facebook login asking for the email permission, then registers the callback that
     * the CallbackManager calls once onActivityResult forwards the login result.
     */
    private void onFacebookClick() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email"));

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The first profile request's own result is ignored. Its completion is
                        // only used as the point at which to check for an access token and hand
                        // off to RequestData.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        if (AccessToken.getCurrentAccessToken() != null) {
                                            Log.i("loginresult", "access token received");
                                            RequestData(loginResult);
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        // Fields requested for this first request, whose response is never read.
                        parameters.putString("fields", "id,name,email,gender, birthday");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
    }


    /**
     * Issues a second profile request with the current access token, reads name and email from the
     * reply, splits the name and starts the social login.
     */
    public void RequestData(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.e("response", "" + response);

                        // Uses the response's JSON rather than the callback's object argument. A
                        // null JSON skips the login without any message.
                        jsonObject = response.getJSONObject();
                        Log.e("FB JSON", String.valueOf(jsonObject));
                        try {
                            if (jsonObject != null) {

                                UserName = jsonObject.optString("name");
                                UserEmail = jsonObject.optString("email");
                                UserGender = jsonObject.optString("gender");

                                Profile profile = Profile.getCurrentProfile();
                                FBUserID = profile.getId();

                                Log.e("FBUserID",FBUserID+UserEmail+UserGender);

                                URL profile_pic;
                                profile_pic = new URL("https://graph.facebook.com/" + FBUserID + "/picture?type=large");

                                // Splits on single spaces and keeps at most two parts. For
                                // example, "Ana Maria Lopez" gives fname "Ana" and lname "Maria",
                                // while "Cher" gives fname "Cher" and lname " ".
                                String[] separated = UserName.split(" ");
                                String fname= separated[0];
                                String lname="";

                                if(separated.length > 1) {
                                    lname = separated[1];
                                }else {
                                    lname=" ";
                                }
                                executeFacebookLogIn(UserEmail,fname,lname);
                            }

                        } catch (Exception e) {
                            // Any exception during parsing or URL building lands here. It is
                            // printed, and no social login request is sent.
                            e.printStackTrace();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,email,picture");
        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * Google connection failures are received here and produce no visible effect.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the Facebook callback manager first, which is how the callback
        // registered in onFacebookClick receives its outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Only RC_SIGN_IN results are read as Google sign-in results.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * On success, takes the account's display name and email and sends them through the same
     * social-login request used for Facebook. A failed result does nothing.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {

            GoogleSignInAccount acct = result.getSignInAccount();
            String idToken = acct.getIdToken();
            String user_name = acct.getDisplayName();
            String Email_Address = acct.getEmail();
            String personId = acct.getId();
            acct.getPhotoUrl();

            // Same split rule as the Facebook route: the first word becomes fname, the second
            // becomes lname, and lname stays " " for a one-word name.
            String[] separated = user_name.split(" ");
            String fname= separated[0];
            String lname=" ";

            if(separated.length > 1) {
                lname = separated[1];
            }

            executeFacebookLogIn(Email_Address,fname,lname);




        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If either request was never started, its field is null and cancel throws. The empty
        // catch absorbs that, so the screen can close whichever routes were used.
        try {
            call.cancel();
            socialCall.cancel();
        } catch (Exception e) {

        }
    }

    @Override
    public void onFingerLockError(int errorType, Exception e) {

    }

    /**
     * disclosureDialog runs first because it inflates the layout that assigns scanText. Each call
     * builds and shows a new dialog.
     */
    @Override
    public void onFingerLockScanning(boolean invalidKey) {
        disclosureDialog();
        scanText.setText("Scanning");
    }

    /**
     * Same order as onFingerLockScanning: a fresh dialog is shown, and then its scanText gets the
     * prompt.
     */
    @Override
    public void onFingerLockReady() {
        disclosureDialog();
        scanText.setText("Scan you finger print");
    }

    /**
     * Marks the session as logged in without a server call, relying on the customer values that an
     * earlier login already saved in pref.
     */
    @Override
    public void onFingerLockAuthenticationSucceeded() {
        pref.putBoolean("is_login", true);
        startActivity(new Intent(getActivity(), HomeActivity.class));
        Toast.makeText(getApplicationContext(),"Welcome. You are now logged-in",Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Inflates the fingerprint layout into a new AlertDialog and stores its views in fields, which
     * the fingerprint callbacks then update.
     */
    private void disclosureDialog() {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.touch_finger, null);
        alertDialog = new AlertDialog.Builder(getActivity()).create();

        icon = (ImageView) layout.findViewById(R.id.icon);
        text = (TextView) layout.findViewById(R.id.text);
        scanText = (TextView) layout.findViewById(R.id.scanText);
        cancel = (TextView) layout.findViewById(R.id.cancel);
        FontManager.setFontBold(text,cancel);
        FontManager.setFontRegular(scanText);
        // Cancel closes the whole login screen as well as the dialog, not only the dialog.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(layout);
        alertDialog.show();

    }
}
