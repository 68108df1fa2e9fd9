/*
 * Checks the forgot-password screen against the stub server. A known email gets a confirmation
 * toast and a cleared field. A malformed one is refused on screen before any request. An unknown
 * one ends with the progress dialog closed, no toast and the typed text left in place. Leaving the
 * screen mid-request closes the dialog. send opens a fresh screen, types the email and taps send,
 * and each test does its own waiting.
 */
package com.raltavik.bowdabra.home;

import android.app.Activity;
import android.widget.EditText;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.TestServer;
import com.raltavik.bowdabra.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    @Rule
    public TestServer rule = new TestServer();

    private Activity send(String email) {
        Activity activity = Robolectric.setupActivity(ForgotPasswordActivity.class);
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        activity.findViewById(R.id.send).performClick();
        return activity;
    }

    @Test
    public void knownEmailGetsTheLink() {
        Activity activity = send("jane@example.com");
        // The field is cleared only after a successful answer, so an empty field marks that the
        // response has been handled.
        TestServer.await(() -> ((EditText) activity.findViewById(R.id.email)).getText().length() == 0);
        assertEquals("We have sent a password-recovery LINK on your registered email ID.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void malformedEmailIsRefusedOnScreen() {
        send("jane.example.com");
        assertEquals("Please Enter your valid Email Address", ShadowToast.getTextOfLatestToast());
        // No dialog at all means no request was started for the malformed address.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unknownEmailGetsNoConfirmation() {
        Activity activity = send("nobody@example.com");
        // Waiting for the dialog to close means the server's refusal has been handled. The checks
        // below show it gave no toast and kept the input.
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("nobody@example.com", ((EditText) activity.findViewById(R.id.email)).getText().toString());
    }

    @Test
    public void leavingWhileSendingClosesTheDialog() {
        // The latch holds the stub's answer on this path until countDown, so the request is still
        // pending while the screen is torn down.
        CountDownLatch answer = rule.hold(StubServer.API + "customer_account/forgotPassword");
        ActivityController<ForgotPasswordActivity> screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.email)).setText("jane@example.com");
        screen.get().findViewById(R.id.send).performClick();
        // Runs pause, stop and destroy in lifecycle order while the answer is held, so the dialog
        // can only close through the screen's own teardown.
        screen.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Releasing the latch lets the held answer complete, so the server's handler does not stay
        // blocked after the test.
        answer.countDown();
    }
}
