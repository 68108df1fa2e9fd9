/*
 * Robolectric tests of the rewards screen's facebookImage share path, end to end. The share helper
 * opens ShareAppRewardsActivity, taps facebookImage, builds the PayWithTweetActivity it starts,
 * then builds the FacebookActivity that screen started for a result. Each test hands share a
 * callback that ends the feed dialog's WebView in its own way: a success redirect, a success
 * redirect after the server is stopped, or a cancel. The helper then feeds FacebookActivity's
 * result back to PayWithTweetActivity. The tests check the coupon dialog, the toasts, whether the
 * screen finishes, and the coupons rule.server recorded for customer 1.
 */
package com.raltavik.bowdabra.navigationdrawer;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.FacebookActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Facebook's real share dialog: its FacebookActivity shows the feed web dialog, whose outcome goes
 * back to the screen as the activity result that Facebook's CallbackManager reads.
 */
@RunWith(RobolectricTestRunner.class)
public class PayWithTweetTest {
    /**
     * The tests read rule.server's recorded coupons and stop the server to cut the network.
     */
    @Rule
    public TestServer rule = new TestServer();

    /** From the rewards screen's Facebook button: shares, ends Facebook's dialog with outcome, returns its result. */
    private static Activity share(Consumer<WebView> outcome) {
        // Granted before any screen is built, so checks made while the screens start already see
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Customer "1" is the id whose coupons the tests later read back through coupons.of("1").
        AppPreferences.getInstance().putString("customer_id", "1");
        Activity rewards = Robolectric.setupActivity(ShareAppRewardsActivity.class);
        rewards.findViewById(R.id.facebookImage).performClick();
        // The screen is built from the exact intent the rewards click started, so it keeps that
        // intent's extras. During setup it starts FacebookActivity for a result.
        Activity activity = Robolectric.buildActivity(PayWithTweetActivity.class, shadowOf(rewards).getNextStartedActivity()).setup().get();

        // dialog.intent is used twice: to build FacebookActivity and as the request handed to
        // receiveResult. Robolectric matches the result to the request code recorded with that
        // intent.
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        Activity facebook = Robolectric.buildActivity(FacebookActivity.class, dialog.intent).setup().get();
        // The feed dialog is the latest Dialog, and its decor view tree is searched for the
        // WebView the outcome callback drives.
        outcome.accept(webView(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        shadowOf(activity).receiveResult(dialog.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        return activity;
    }

    /**
     * Depth-first search: children are searched before the view itself, and the first WebView
     * found wins. A WebView is a ViewGroup with no children, so it skips the loop and returns
     * itself. For decor → FrameLayout → WebView, the result rises back up through both loops; null
     * means no WebView anywhere.
     */
    private static WebView webView(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof WebView ? (WebView) view : null;
    }

    @Test
    public void sharedPostGetsACouponFromTheServer() {
        // Handing the URL straight to the WebViewClient plays the dialog's success redirect
        // without loading any page.
        Activity activity = share(web -> shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "fbconnect://success?post_id=10_20"));
        String shown = ShareAppRewardsTest.shownCoupon();
        // The shown text is the first coupon the server issued to customer 1, followed by " at
        // checkout.".
        assertEquals(rule.server.coupons.of("1").get(0).code + " at checkout.", shown);
        // Only the coupon dialog's OK tap finishes the screen here.
        ShadowDialog.getLatestDialog().findViewById(R.id.okText).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void couponRequestWithoutNetworkSaysSoAndCloses() {
        Activity activity = share(web -> {
            // Stopped inside the callback, after every screen is up but before the success
            // redirect, so only the coupon request that follows the share fails.
            rule.server.stop();
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "fbconnect://success?post_id=10_20");
        });
        // The failure reaches the screen later, so the test waits for it to finish before reading
        // the toast.
        TestServer.await(activity::isFinishing);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledShareShowsProcessCancelled() {
        // A cancelled dialog gives a cancelled share. The screen toasts and finishes, and no
        // coupon is issued for customer 1.
        Activity activity = share(web -> ShadowDialog.getLatestDialog().cancel());
        assertEquals("Process cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(rule.server.coupons.of("1").isEmpty());
    }
}
