/*
 * Robolectric tests of the twitterImage path on ShareAppRewardsActivity. The tweet helper stores a
 * customer id, opens the screen, taps the button and checks the ACTION_SEND intent and its text.
 * It then returns a chosen result code with no data. shownCoupon waits for the thank-you dialog's
 * code view and is also used by PayWithTweetTest. The second test walks three failures in turn: a
 * cancel, an id the server refuses, and a stopped server.
 */
package com.raltavik.bowdabra.navigationdrawer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.TestServer;
import com.raltavik.bowdabra.manager.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareAppRewardsTest {
    @Rule
    public TestServer rule = new TestServer();

    /** Logs the user in, taps the Twitter button and returns the composer's result to the screen. */
    private static Activity tweet(String customerId, int resultCode) {
        // The id decides the server's answer in these tests: "1" gets a coupon and "999" gets an
        // error.
        AppPreferences.getInstance().putString("customer_id", customerId);
        Activity activity = Robolectric.setupActivity(ShareAppRewardsActivity.class);
        activity.findViewById(R.id.twitterImage).performClick();
        // If the click started no activity for a result, composer is null and the next line
        // throws.
        ShadowActivity.IntentForResult composer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, composer.intent.getAction());
        assertEquals("Sample Shop https://www.shop.example/", composer.intent.getStringExtra(Intent.EXTRA_TEXT));
        // The data intent is null, so the screen can act only on the result code.
        shadowOf(activity).receiveResult(composer.intent, resultCode, null);
        return activity;
    }

    /** The coupon text of the thank-you dialog, once the server's reply has landed. */
    static String shownCoupon() {
        // The reply lands later, so this polls until the latest dialog has an R.id.code view. A
        // dialog shown before the reply without that view does not satisfy the wait.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.code) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.code)).getText().toString();
    }

    @Test
    public void tweetGetsACouponFromTheServer() {
        tweet("1", Activity.RESULT_OK);
        String shown = shownCoupon();
        assertEquals(rule.server.coupons.of("1").get(0).code + " at checkout.", shown);
    }

    @Test
    public void cancelledTweetUnknownUserOrNoNetworkGetsNoCoupon() {
        // A cancel shows a toast and no dialog at all, so no coupon request was started.
        tweet("1", Activity.RESULT_CANCELED);
        assertEquals("Process cancelled", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        tweet("999", Activity.RESULT_OK);
        // For the refused id, the latest dialog is the progress dialog shown while the request
        // runs.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestServer.await(() -> !progress.isShowing());
        // Once the progress dialog hides, it is still the latest dialog, so no coupon dialog
        // followed the error.
        assertSame(progress, ShadowDialog.getLatestDialog());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertTrue(rule.server.coupons.of("1").isEmpty() && rule.server.coupons.of("999").isEmpty());

        // With the server stopped, the request fails later, so the test polls for the toast text
        // instead of reading it at once.
        rule.server.stop();
        tweet("1", Activity.RESULT_OK);
        TestServer.await(() -> "Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
    }
}
