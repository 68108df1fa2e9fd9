/*
 * Robolectric test of the notifications list against the TestServer stub, checking each row's
 * click by the intent it starts, if any. Row 0 opens a product detail, row 1 a store category, row
 * 2 a tutorial, row 3 a web address and row 4 nothing. The web row starts only once a ResolveInfo
 * for a viewing activity has been registered with the shadow package manager.
 */
package com.raltavik.bowdabra.home.notifications;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.TestServer;
import com.raltavik.bowdabra.home.bowdabrastore.BowdabraStoreDetailActivity;
import com.raltavik.bowdabra.home.bowdabrastore.Rows;
import com.raltavik.bowdabra.home.tutorials.TutorialDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    @Rule
    public TestServer rule = new TestServer();

    @Test
    public void notificationsListNewestFirstAndEachOpensWhatItLinksTo() {
        Activity activity = Robolectric.setupActivity(Notifications.class);
        RecyclerView list = Rows.loaded(activity.getWindow().getDecorView());
        assertEquals(asList("Bow Maker Tool is back", "Ribbon week", "New tutorial: Stacked Boutique Bow", "Spring classes",
                "Welcome to the shop"), Rows.texts(list, R.id.title));
        // The first row's time is shown as a formatted month, day and year.
        assertEquals("Mar 08, 2024", Rows.texts(list, R.id.time).get(0));

        // getNextStartedActivity removes each recorded intent as it returns it, so each check sees
        // only its own click, and a null result means the click started nothing.
        list.getChildAt(0).performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(BowdabraStoreDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(103, product.getIntExtra("bowdabraStore", 0));

        list.getChildAt(1).performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreCategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("12", category.getStringExtra("link_to_data"));

        list.getChildAt(2).performClick();
        Intent blog = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialDetailActivity.class.getName(), blog.getComponent().getClassName());
        assertEquals(105, blog.getIntExtra("blogs", 0));

        // A web address without a scheme opens as http, and only when some app can show it.
        list.getChildAt(3).performClick();
        // With no activity able to resolve the view intent yet, the click starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The registered intent must equal the http form of the address, since only a matching
        // intent resolves to this fake browser.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example/classes")), browser);
        list.getChildAt(3).performClick();
        assertEquals("http://shop.example/classes", shadowOf(activity).getNextStartedActivity().getDataString());

        list.getChildAt(4).performClick();
        // The last row links to nothing, so clicking it starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
