/*
 * Shows a splash layout, logs the signing certificate hash, records rating preferences on the
 * first launch, then opens the home or sign-up screen after two seconds. The delay uses a
 * main-looper Handler that posts this activity as its Runnable. onDestroy removes that post, so no
 * navigation happens after the activity is gone.
 */
package com.raltavik.bowdabra;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;

import com.raltavik.bowdabra.application.Constants;
import com.raltavik.bowdabra.home.HomeActivity;
import com.raltavik.bowdabra.home.SignUpActivity;
import com.raltavik.bowdabra.manager.AppPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashScreenActivity extends AppCompatActivity implements Runnable {
    private Handler handler;
    AppPreferences preferences = AppPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before any other work, so the stored day reflects the launch moment.
        long timeInMilliSeconds = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Logs the hash of the app's signing certificate
        try {
            // GET_SIGNATURES requests the signatures array. Each signing certificate is hashed with SHA,
            // and the digest is logged in Base64 with default flags, which add a trailing newline.
            for (Signature signature : getPackageManager().getPackageInfo("com.raltavik.bowdabra", PackageManager.GET_SIGNATURES).signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("hash key", new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
        // Formats the launch instant as a day with no time of day, using the default locale and
        // time zone.
        String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(timeInMilliSeconds);
        // RATE_APP defaults to true, so this block runs until it stores false: the first launch
        // records its day and turns the rating dialog flag on.
        if (preferences.getBoolean(Constants.Pref.RATE_APP, true)) {
            preferences.putString(Constants.Pref.CURRENT_DTAE, todayDate);
            preferences.putBoolean(Constants.Pref.RATE_APP, false);
            preferences.putBoolean(Constants.Pref.RATE_DIALOGUE, true);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date oldDate = format.parse(preferences.getString(Constants.Pref.CURRENT_DTAE));
            Date currentDate = format.parse(todayDate);
            // Milliseconds from today back to the stored day. This is zero on the first launch and
            // negative once days have passed; a day stored one day earlier gives -86400000.
            long diff = oldDate.getTime() - currentDate.getTime();
            Log.d("TimeDifference", String.valueOf(diff));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this, 2000L);
    }

    @Override
    public void run() {
        // IS_LOGIN defaults to false, so a fresh install goes to sign-up.
        if (preferences.getBoolean(Constants.Pref.IS_LOGIN, false)) {
            HomeActivity.start(this);
        } else {
            SignUpActivity.start(this);
        }
        // Finishing takes the splash off the back stack, so Back does not return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending run if the user leaves within the two seconds.
        handler.removeCallbacks(this);
    }
}
