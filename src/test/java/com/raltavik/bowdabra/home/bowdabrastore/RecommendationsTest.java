/*
 * Robolectric tests of the recommendations page of the store pager and its category filter, run
 * against the TestServer rule's stub server. The list test hosts BowdabraFragment through
 * StoreTest.page, reads rows through Rows, clicks one and builds the detail screen from the intent
 * that click started. The filter helper drives FilterBowdabraRecommendedActivity through tick all,
 * reset, tick chosen and apply, then builds the result screen from the intent it started. The last
 * part holds back the server's reply so the filter screen can be destroyed mid-request.
 */
package com.raltavik.bowdabra.home.bowdabrastore;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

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

import java.util.concurrent.CountDownLatch;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendationsTest {
    @Rule
    public TestServer rule = new TestServer();

    @Test
    public void recommendationsListAndOpenTheirDetail() {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        // The rstore argument must leave the pager on tab 1, which StoreTest.page asserts before
        // it returns the BowdabraRecommendsFragment.
        View page = StoreTest.page(host, BowdabraFragment.newInstance("rstore", "", "", ""), BowdabraRecommendsFragment.class, 1).getView();
        RecyclerView list = Rows.loaded(page);
        assertEquals(asList("Ribbon Storage Box", "Cutting Mat", "Craft Scissors", "Thread Organizer"), Rows.texts(list, R.id.storeText));
        assertEquals(asList("19.99", "14.00", "7.50", "11.00"), Rows.texts(list, R.id.salePrice));

        list.getChildAt(1).performClick();
        // The click only records the intent, so Robolectric builds the detail activity from it to
        // let its views be read.
        Activity detail = Robolectric.buildActivity(BowdabraProductDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("Cutting Mat", StoreTest.text(detail, R.id.title));
        assertEquals("14.00", StoreTest.text(detail, R.id.price));
        assertEquals("14.00", StoreTest.text(detail, R.id.salePrice));
        assertEquals("Self-healing A3 mat.", shadowOf((WebView) detail.findViewById(R.id.detail)).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Ticks every row of the filter screen and resets, then ticks the given rows and applies;
     * returns the result screen it opens.
     */
    private static Activity filter(Integer... rows) {
        Activity filter = Robolectric.setupActivity(FilterBowdabraRecommendedActivity.class);
        RecyclerView categories = Rows.loaded(filter.getWindow().getDecorView());
        assertEquals(asList("Storage", "Tools & Cutting", "Books"), Rows.texts(categories, R.id.videosText));
        // This relies on the three categories asserted just above. Ticking all of them first gives
        // reset something to clear, so the later ticks are the only ones left.
        for (int row = 0; row < 3; row++) {
            categories.getChildAt(row).findViewById(R.id.checkbox).performClick();
        }
        filter.findViewById(R.id.resetText).performClick();
        // After reset, waits again for the state view to leave loading before any row is ticked;
        // categories still refers to the same RecyclerView.
        Rows.loaded(filter.getWindow().getDecorView());
        for (int row : rows) {
            categories.getChildAt(row).findViewById(R.id.checkbox).performClick();
        }
        // Rows.ticked visits every adapter position, so this also shows that no tick from before
        // the reset survived in a recycled row.
        assertEquals(asList(rows), Rows.ticked(categories));
        filter.findViewById(R.id.applyFilter).performClick();
        // Applying finishes the filter screen, and the result screen is built from the intent it
        // started.
        TestServer.await(filter::isFinishing);
        Intent next = shadowOf(filter).getNextStartedActivity();
        return Robolectric.buildActivity(FilterBowdabraRecommendedDetailActivity.class, next).setup().get();
    }

    @Test
    public void recommendationsFilterListsOnlyTheTickedCategories() {
        // Ticking row 1 alone gives the two tool products, while ticking row 2 alone gives the
        // empty-state text instead of a list.
        View result = filter(1).getWindow().getDecorView();
        assertEquals(asList("Cutting Mat", "Craft Scissors"), Rows.texts(Rows.loaded(result), R.id.storeText));

        View none = filter(2).getWindow().getDecorView();
        Rows.loaded(none);
        assertEquals("No Recommendations", Rows.error(none));

        // Closed while applying, the screen takes its dialog along.
        CountDownLatch answer = rule.hold(StubServer.API + "recommendationproducts");
        ActivityController<FilterBowdabraRecommendedActivity> closed = Robolectric.buildActivity(FilterBowdabraRecommendedActivity.class).setup();
        Rows.loaded(closed.get().getWindow().getDecorView()).getChildAt(0).findViewById(R.id.checkbox).performClick();
        closed.get().findViewById(R.id.applyFilter).performClick();
        closed.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        answer.countDown();
    }
}
