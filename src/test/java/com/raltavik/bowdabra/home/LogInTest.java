/*
 * Tests the login screen against the stub server's accounts: email and password, the fingerprint
 * path, and the social sign-in buttons. logIn opens a fresh screen, fills both fields and taps
 * login. reachedHome waits until the screen finishes, then checks that it started Home and set
 * is_login. Field checks are answered with toasts before any request is made, so those assertions
 * need no waiting.
 */
package com.raltavik.bowdabra.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.TestServer;
import com.raltavik.bowdabra.manager.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogInTest {
    @Rule
    public TestServer rule = new TestServer();

    private static Activity logIn(String email, String password) {
        Activity activity = Robolectric.setupActivity(LogInActivity.class);
        ((EditText) activity.findViewById(R.id.emailId)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    /** The screen has finished and opened Home. */
    private static void reachedHome(Activity activity) {
        // The screen finishes only after a successful login, so finishing is the signal to wait
        // for.
        TestServer.await(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // is_login reads as false when it was never written, so this only passes if the login
        // stored it.
        assertTrue(AppPreferences.getInstance().getBoolean("is_login", false));
    }

    @Test
    public void goodPasswordReachesHomeWithTheCustomerStored() {
        reachedHome(logIn("vip@example.com", "ribbon99"));
        AppPreferences pref = AppPreferences.getInstance();
        assertEquals("2", pref.getString("customer_id"));
        assertEquals("Vera", pref.getString("fname"));
        assertEquals("vip@example.com", pref.getString("customer_email"));
        assertEquals("true", pref.getString("vip_status"));
        // After a login the stored password is the empty string.
        assertEquals("", pref.getString("password"));
    }

    @Test
    public void screenChecksThenWrongPasswordIsRefused() {
        // Each case opens a new screen. The first two are refused on screen. "bows12345" passes
        // the screen's checks and reaches the server, which refuses it.
        logIn("jane.example.com", "bows1234");
        assertEquals("Please enter your valid email address", ShadowToast.getTextOfLatestToast());
        logIn("jane@example.com", "bows1");
        assertEquals("Please enter valid password", ShadowToast.getTextOfLatestToast());
        Activity activity = logIn("jane@example.com", "bows12345");
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Invalid email and password", ShadowToast.getTextOfLatestToast());
        // Neither finishing the screen nor setting is_login may happen after a refused password.
        assertFalse(activity.isFinishing() || AppPreferences.getInstance().getBoolean("is_login", false));
    }

    @Test
    public void recognisedFingerLogsInWithAStoredEmail() {
        Activity activity = Robolectric.setupActivity(LogInActivity.class);
        activity.findViewById(R.id.loginfinger).performClick();
        // With no customer_email stored, the dialog explains instead of starting a scan.
        assertEquals("Log in with your email once to use your fingerprint",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.scanText)).getText().toString());

        // Robolectric's fingerprint shadow is given detected hardware and one enrolled finger.
        // Together with the stored email, the next screen starts scanning.
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        AppPreferences.getInstance().putString("customer_email", "jane@example.com");
        activity = Robolectric.setupActivity(LogInActivity.class);
        activity.findViewById(R.id.loginfinger).performClick();
        assertEquals("Scanning", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.scanText)).getText().toString());
        // Fires the screen's authentication callback, which logs in with the stored email.
        fingerprints.authenticationSucceeds();
        reachedHome(activity);
    }

    @Test
    public void googleSignInReachesSocialLoginAndFacebookStartsItsLogin() throws Exception {
        Activity activity = Robolectric.setupActivity(LogInActivity.class);
        activity.findViewById(R.id.googleIcon).performClick();
        // The Google button starts the sign-in activity for a result. Its intent is passed back
        // below so the result matches that request.
        ShadowActivity.IntentForResult google = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), google.intent.getComponent().getClassName());
        // The account as the sign-in activity hands it back (built from its stored JSON form).
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g1\",\"obfuscatedIdentifier\":\"g1\",\"email\":\"kim@example.com\",\"displayName\":\"Kim Lace\","
                + "\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\",\"grantedScopes\":[]}");
        // Delivering RESULT_OK with the account under "googleSignInAccount" runs the screen's
        // result handling, which logs in through the server.
        shadowOf(activity).receiveResult(google.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        reachedHome(activity);
        // The server created an account for this email, with the first word of the display name as
        // its first name.
        assertEquals("Kim", rule.server.accounts.byEmail("kim@example.com").firstName);
        // The customer id stored on the device is the one the server gave the new account.
        assertEquals(rule.server.accounts.byEmail("kim@example.com").customerId, AppPreferences.getInstance().getString("customer_id"));

        activity = Robolectric.setupActivity(LogInActivity.class);
        activity.findViewById(R.id.facebookIcon).performClick();
        // The Facebook button is only checked to start its login activity for a result; no result
        // is sent back.
        assertEquals(FacebookActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
