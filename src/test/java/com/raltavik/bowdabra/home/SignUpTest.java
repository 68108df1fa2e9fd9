/*
 * Robolectric tests of the sign-up screen, run against the stub server held by the TestServer
 * rule. signUp fills the four form fields in order and clicks sign up, and each test then reads
 * toasts, the dialog, the next started activity, saved preferences and the server's account
 * records. The first test follows a new account through to the home screen, the stored preferences
 * and the cydec list. The second walks the client-side checks one field at a time, then sends an
 * email the server already holds.
 */
package com.raltavik.bowdabra.home;

import android.app.Activity;
import android.widget.EditText;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.TestServer;
import com.raltavik.bowdabra.manager.AppPreferences;
import com.raltavik.bowdabra.server.Accounts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    @Rule
    public TestServer rule = new TestServer();

    /**
     * Each call sets up a fresh SignUpActivity. fields is matched by position to first name, last
     * name, email and password, so it needs at least four values; fewer throws
     * ArrayIndexOutOfBoundsException, and extra values are ignored.
     */
    private static Activity signUp(String... fields) {
        Activity activity = Robolectric.setupActivity(SignUpActivity.class);
        int[] ids = {R.id.firstName, R.id.lastName, R.id.emailId, R.id.password};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(fields[i]);
        }
        activity.findViewById(R.id.signUp).performClick();
        return activity;
    }

    @Test
    public void newAccountIsMadeLoggedInAndSavedOnCydec() {
        Activity activity = signUp("Ann", "Bow", "ann@example.com", "secret1");
        // Waits until the screen is finishing before checking that the intent it started targets
        // HomeActivity.
        TestServer.await(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Accounts.Account account = rule.server.accounts.byEmail("ann@example.com");
        assertEquals("secret1", account.password);
        AppPreferences pref = AppPreferences.getInstance();
        assertTrue(pref.getBoolean("is_login", false));
        assertEquals(account.customerId, pref.getString("customer_id"));
        assertEquals("Ann", pref.getString("fname"));
        assertEquals("false", pref.getString("vip_status"));
        // The saved password preference is expected to be empty, even though the server stored the
        // typed password.
        assertEquals("", pref.getString("password"));
        // The cydec entry can arrive after the screen has finished, so this waits until the list
        // holds one.
        TestServer.await(() -> !rule.server.accounts.cydec.isEmpty());
        assertEquals("ann@example.com", rule.server.accounts.cydec.get(0).get("email"));
    }

    @Test
    public void formChecksThenTakenEmailShowsTheServersAnswer() {
        // Each bad form gets its own toast, and the null latest dialog after all four checks shows
        // that none of them reached the request stage.
        signUp(" ", "Bow", "ann@example.com", "secret1");
        assertEquals("Please enter your first name", ShadowToast.getTextOfLatestToast());
        signUp("Ann", "", "ann@example.com", "secret1");
        assertEquals("Please enter your last name", ShadowToast.getTextOfLatestToast());
        signUp("Ann", "Bow", "ann@example", "secret1");
        assertEquals("Please enter your valid email address", ShadowToast.getTextOfLatestToast());
        signUp("Ann", "Bow", "ann@example.com", "12345");
        assertEquals("Please enter valid password", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // The stub already holds this email with password bows1234. The refused sign-up must keep
        // the screen open, toast the server's message and leave that stored password unchanged.
        Activity activity = signUp("Jane", "Crafter", "jane@example.com", "another1");
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("An account with this email already exists", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("bows1234", rule.server.accounts.byEmail("jane@example.com").password);
    }
}
