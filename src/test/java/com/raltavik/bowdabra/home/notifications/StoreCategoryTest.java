/*
 * Robolectric tests of StoreCategoryActivity, which open builds with a category value in the
 * link_to_data extra. One test reads a category's products and opens one of them. The other covers
 * a category with no products and a stopped stub server, then restarts the server on its old port
 * and taps retry.
 */
package com.raltavik.bowdabra.home.notifications;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.TestServer;
import com.raltavik.bowdabra.home.bowdabrastore.BowdabraStoreDetailActivity;
import com.raltavik.bowdabra.home.bowdabrastore.Rows;
import com.raltavik.bowdabra.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreCategoryTest {
    @Rule
    public TestServer rule = new TestServer();

    private static Activity open(String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreCategoryActivity.class).putExtra("link_to_data", category);
        return Robolectric.buildActivity(StoreCategoryActivity.class, intent).setup().get();
    }

    @Test
    public void categoryListsItsProductsAndOpensOne() {
        Activity activity = open("12");
        RecyclerView list = Rows.loaded(activity.getWindow().getDecorView());
        assertEquals(asList("Satin Ribbon Roll", "Grosgrain Ribbon Pack", "Wedding Bow Kit"), Rows.texts(list, R.id.storeText));

        list.getChildAt(2).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BowdabraStoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The third row's product id travels in the bowdabraStore extra.
        assertEquals(104, detail.getIntExtra("bowdabraStore", 0));
    }

    @Test
    public void emptyCategoryAndNoServerShowTheirStatesAndRetryLoads() throws Exception {
        View empty = open("21").getWindow().getDecorView();
        Rows.loaded(empty);
        assertEquals("No Stores Found", Rows.error(empty));

        // The port is saved before the stop, so the new StubServer listens where the app already
        // sends its requests.
        int port = rule.server.port();
        rule.server.stop();
        View offline = open("15").getWindow().getDecorView();
        Rows.loaded(offline);
        assertEquals("No internet connection.\nTap to retry", Rows.error(offline));
        rule.server = new StubServer(port);
        ViewGroup msv = offline.findViewById(R.id.msv);
        // The state view's last child is clicked as the retry tap. After it, the list must load
        // the category's products from the restarted server.
        msv.getChildAt(msv.getChildCount() - 1).performClick();
        assertEquals(asList("Bow Maker Tool", "Glue Gun"), Rows.texts(Rows.loaded(offline), R.id.storeText));
    }
}
