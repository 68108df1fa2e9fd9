/*
 * Tests CouponListingActivity against the StubServer: which coupons a customer sees, and the empty
 * and offline states. open stores the customer id in AppPreferences before the activity starts,
 * then waits until the MultiStateView reaches a named state.
 */
package com.raltavik.bowdabra.navigationdrawer;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.TestServer;
import com.raltavik.bowdabra.manager.AppPreferences;
import com.raltavik.bowdabra.server.StubServer;
import com.raltavik.bowdabra.views.MultiStateView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CouponListingTest {
    @Rule
    public TestServer rule = new TestServer();

    private static MultiStateView open(String customerId, String until) {
        AppPreferences.getInstance().putString("customer_id", customerId);
        Activity activity = Robolectric.setupActivity(CouponListingActivity.class);
        MultiStateView msv = activity.findViewById(R.id.msv);
        // until is matched as a prefix, with startsWith, against the text of the shown state.
        TestServer.await(() -> TestServer.shown(msv).startsWith(until));
        return msv;
    }

    @Test
    public void listsTheUsersCoupons() {
        // One coupon is generated for customer 2 and one for customer 1. Customer 2 then sees the
        // server's two fixed coupons plus the generated one, 3 in all.
        String generated = rule.server.coupons.generate("2").code;
        rule.server.coupons.generate("1");
        RecyclerView list = open("2", "content").findViewById(R.id.RecyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        assertEquals(3, adapter.getItemCount());
        String[] codes = {"BOWRIBBON1", "BOWRIBBON2", generated};
        for (int i = 0; i < codes.length; i++) {
            // Each position is bound straight from the adapter into a holder made on a fresh
            // parent, so the check does not depend on layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(list.getContext()), 0);
            adapter.bindViewHolder(holder, i);
            assertEquals(codes[i], ((TextView) holder.itemView.findViewById(R.id.couponCode)).getText().toString());
            assertEquals("5.00", ((TextView) holder.itemView.findViewById(R.id.amount)).getText().toString());
        }
    }

    @Test
    public void noCouponsOrNoServerShowTheErrorStates() throws Exception {
        // Customer 1 has no coupons on a fresh server, so the empty state shows.
        assertEquals("No Coupon Code Found", TestServer.shown(open("1", "No Coupon Code Found")));

        // The port is kept so that a new StubServer listens where the app's client already points.
        // The retry tap on the last child then loads customer 2's two coupons.
        int port = rule.server.port();
        rule.server.stop();
        MultiStateView msv = open("2", "No internet connection");
        rule.server = new StubServer(port);
        msv.getChildAt(msv.getChildCount() - 1).performClick();
        TestServer.await(() -> TestServer.shown(msv).equals("content"));
        assertEquals(2, ((RecyclerView) msv.findViewById(R.id.RecyclerView)).getAdapter().getItemCount());
    }
}
