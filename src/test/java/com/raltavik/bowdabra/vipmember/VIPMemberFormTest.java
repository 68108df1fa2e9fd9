/*
 * Robolectric tests of VIPMemberForm coupon redemption. form stores customer 1 with a name and
 * email and builds the form, which shows them. send types a code, taps vip, and waits for either
 * end of the server's answer: the form finishing or the code field cleared. Coupons are issued and
 * marked used through rule.server.coupons. VIP status is read back from the preferences and from
 * rule.server.accounts.
 */
package com.raltavik.bowdabra.vipmember;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.TestServer;
import com.raltavik.bowdabra.manager.AppPreferences;
import com.raltavik.bowdabra.server.StubServer;

import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VIPMemberFormTest {
    @Rule
    public TestServer rule = new TestServer();

    /** The form of user 1, prefilled from the stored name and email. */
    private static ActivityController<VIPMemberForm> form() {
        AppPreferences pref = AppPreferences.getInstance();
        pref.putString("customer_id", "1");
        pref.putString("fname", "Jane");
        pref.putString("lname", "Crafter");
        pref.putString("customer_email", "jane@example.com");
        // The stored preferences are written before the form is built, so the form reads them
        // while it starts.
        return Robolectric.buildActivity(VIPMemberForm.class).setup();
    }

    /** Sends the code and waits for the server's answer: the form closes or the code is cleared. */
    private static void send(Activity activity, String code) {
        EditText field = activity.findViewById(R.id.code);
        field.setText(code);
        activity.findViewById(R.id.vip).performClick();
        // The two ends are success, which finishes the form, and refusal, which empties the field.
        // The wait returns on either, and callers check which one happened.
        TestServer.await(() -> activity.isFinishing() || field.getText().length() == 0);
    }

    @Test
    public void couponIssuedToTheUserMakesHerVip() {
        // The coupon is issued to customer 1 on the server before the form opens.
        String code = rule.server.coupons.generate("1").code;
        Activity activity = form().get();
        // The code is padded with spaces and is still accepted.
        send(activity, " " + code + " ");
        assertEquals("Congrats. You have access to premium DIY videos and tutorials.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Both flags are stored as the string "true".
        assertEquals("true", AppPreferences.getInstance().getString("vip_status"));
        assertEquals("true", AppPreferences.getInstance().getString("from_vip"));
        assertTrue(rule.server.accounts.byId("1").vip);
    }

    @Test
    public void formChecksFieldsInOrderAndRefusesCouponsNotHersToUse() {
        Activity activity = form().get();
        // Each row fills the four fields in the order of ids, and its fifth entry is the toast
        // expected. Whitespace counts as empty: row one has first name " " and gets the first-name
        // toast, even though later fields are also empty.
        int[] ids = {R.id.firstName, R.id.lastName, R.id.email, R.id.code};
        String[][] steps = {
                {" ", "", "", "", "Please enter first name"},
                {"Jane", " ", "", "", "Please enter last name"},
                {"Jane", "Crafter", "", "", "Please enter emailId"},
                {"Jane", "Crafter", "jane@example.com", " ", "Please enter coupon code"},
        };
        for (String[] step : steps) {
            for (int i = 0; i < ids.length; i++) {
                ((EditText) activity.findViewById(ids[i])).setText(step[i]);
            }
            activity.findViewById(R.id.vip).performClick();
            assertEquals(step[4], ShadowToast.getTextOfLatestToast());
        }

        // A coupon of customer 1's own, marked used, so only the used state can refuse it.
        String used = rule.server.coupons.generate("1").code;
        rule.server.coupons.use("1", used);
        // Unknown, issued to another user, used already.
        for (String code : new String[]{"BOWNOSUCH1", "BOWRIBBON2", used}) {
            // Reset, so the toast read comes from this send and not the one before.
            ShadowToast.reset();
            send(activity, code);
            assertEquals("This coupon code is not valid or has already been used", ShadowToast.getTextOfLatestToast());
            // A refusal keeps the form open.
            assertFalse(activity.isFinishing());
        }
        // No refused code marked customer 1 as VIP, either locally or on the server.
        assertEquals("", AppPreferences.getInstance().getString("vip_status"));
        assertFalse(rule.server.accounts.byId("1").vip);
    }

    @Test
    public void leavingTheFormWhileRedeemingClosesItsDialog() {
        // The latch for the membership endpoint is counted down only after the form is destroyed.
        CountDownLatch answer = rule.hold(StubServer.API + "customer_account/membership");
        ActivityController<VIPMemberForm> form = form();
        ((EditText) form.get().findViewById(R.id.code)).setText("BOWANY0001");
        form.get().findViewById(R.id.vip).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The form is taken through pause, stop and destroy while the progress dialog still shows.
        form.pause().stop().destroy();
        answer.countDown();
        // Once the answer is released, the progress dialog is no longer showing.
        assertFalse(progress.isShowing());
    }
}
