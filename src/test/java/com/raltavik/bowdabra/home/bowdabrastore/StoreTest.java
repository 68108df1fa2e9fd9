/*
 * Robolectric tests of the product store screens against the TestServer stub: the pager-hosted
 * store list, the product detail with its gallery and video, and the store category filter. page
 * and text are static helpers that RecommendationsTest also calls. page commits a BowdabraFragment
 * into the host's content view, checks the selected tab and finds the wanted child fragment. Tests
 * read rows through Rows and build each next screen from the intent the previous screen started,
 * because a click under Robolectric only records that intent.
 */
package com.raltavik.bowdabra.home.bowdabrastore;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.raltavik.bowdabra.ListScreens;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.TestServer;
import com.raltavik.bowdabra.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    @Rule
    public TestServer rule = new TestServer();

    /** Shows the fragment as the drawer does and returns the given page of its pager. */
    static <F extends Fragment> F page(AppCompatActivity host, BowdabraFragment fragment, Class<F> page, int tab) {
        // commitNow attaches the fragment synchronously, so its view and child fragment manager
        // exist when they are read below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestServer.await(() -> true);
        assertEquals(tab, ((TabLayout) fragment.getView().findViewById(R.id.tabLayout)).getSelectedTabPosition());
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return page.cast(f);
            }
        }
        throw new AssertionError("No " + page.getSimpleName());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void storeListsTheDrawerCategoryOrTheFeaturedProductsAndOpensOne() {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        // The second argument picks the product source. Here it gives the Tools header and two
        // products, while the home value further down gives the featured list.
        View store = page(host, BowdabraFragment.newInstance("bstore", "15", "Tools", "bowdabrastore"), BowdabraStoreFragment.class, 0).getView();
        RecyclerView list = Rows.loaded(store);
        assertEquals("Tools", ((TextView) store.findViewById(R.id.bowdabraStoreText)).getText().toString());
        assertEquals(asList("Bow Maker Tool", "Glue Gun"), Rows.texts(list, R.id.storeText));
        // Each row shows a price and a separate, lower sale price.
        assertEquals(asList("29.99", "19.00"), Rows.texts(list, R.id.price));
        assertEquals(asList("24.99", "17.00"), Rows.texts(list, R.id.salePrice));

        list.getChildAt(1).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(BowdabraStoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Clicking the second row opens the store detail with that product's id in the
        // bowdabraStore extra.
        assertEquals(105, detail.getIntExtra("bowdabraStore", 0));

        // The second product has no buy URL and only toasts, while the first one starts a view of
        // its URL.
        list.getChildAt(1).findViewById(R.id.buyNow).performClick();
        assertEquals("No url available", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).findViewById(R.id.buyNow).performClick();
        assertEquals("https://shop.example/product/bow-maker", shadowOf(host).getNextStartedActivity().getDataString());

        // Away to another screen and back: the pager shows its pages again.
        FragmentManager fm = host.getSupportFragmentManager();
        // Replacing the store with an empty fragment on the back stack and popping it back tears
        // down the pager's view and builds it again. Laying out the decor view afterwards is what
        // lets the pager create its page views, so the child count of 2 checks that both pages
        // come back.
        fm.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        fm.executePendingTransactions();
        fm.popBackStackImmediate();
        ListScreens.layout(host.getWindow().getDecorView(), 480, 800);
        assertEquals(2, ((ViewGroup) host.findViewById(R.id.pager)).getChildCount());

        AppCompatActivity home = Robolectric.setupActivity(AppCompatActivity.class);
        // With home as the second argument, the same page lists the featured products instead of a
        // category.
        View featured = page(home, BowdabraFragment.newInstance("bstore", "home", "", ""), BowdabraStoreFragment.class, 0).getView();
        assertEquals(asList("Satin Ribbon Roll", "Bow Maker Tool"), Rows.texts(Rows.loaded(featured), R.id.storeText));
    }

    @Test
    public void productDetailShowsItsGalleryAndPlaysItsVideo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BowdabraStoreDetailActivity.class).putExtra("bowdabraStore", 101);
        Activity detail = Robolectric.buildActivity(BowdabraStoreDetailActivity.class, intent).setup().get();
        // The title stays empty until the product has loaded, so its length serves as the wait
        // condition.
        TestServer.await(() -> text(detail, R.id.title).length() > 0);
        assertEquals("Satin Ribbon Roll", text(detail, R.id.title));
        assertEquals("9.50", text(detail, R.id.salePrice));
        // The description goes to the WebView as HTML data, so its markup is passed through
        // unchanged.
        assertEquals("Soft satin ribbon, 25 yards.<p/>Machine washable.", shadowOf((WebView) detail.findViewById(R.id.detail)).getLastLoadDataWithBaseURL().data);

        ViewGroup pager = detail.findViewById(R.id.viewPager);
        assertEquals(2, pager.getChildCount());
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.pageIndicator)).getChildCount());
        View play = null;
        // Exactly one gallery page may show a play button. A second visible one fails assertNull,
        // and none at all leaves play null, so the click throws NullPointerException.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.playButton).getVisibility() == View.VISIBLE) {
                assertNull(play);
                play = pager.getChildAt(i).findViewById(R.id.playButton);
            }
        }
        play.performClick();

        Intent video = shadowOf(detail).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(VideoImagePlayActivity.class, video).setup().get();
        // The player screen gets its video id from the product data, through the intent that the
        // play click started.
        assertEquals("rbn42Satin", ((YouTubePlayerView) player.findViewById(R.id.youTubeVideo)).getPlayer().getVideoId());

        // Closed while the product loads, the screen takes its dialog along; if it fails to load,
        // sharing does nothing.
        CountDownLatch answer = rule.hold(StubServer.API + "get_single_product");
        // The held reply means this screen is destroyed before any answer arrives. Once the latch
        // is released, the next screen waits for its own dialog to close before it checks that
        // sharing starts nothing.
        Robolectric.buildActivity(BowdabraStoreDetailActivity.class, intent).setup().pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        answer.countDown();
        Activity failed = Robolectric.buildActivity(BowdabraStoreDetailActivity.class, intent).setup().get();
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        failed.findViewById(R.id.shareIcon).performClick();
        assertNull(shadowOf(failed).getNextStartedActivity());
    }

    @Test
    public void storeFilterListsOnlyTheTickedCategoriesMostPopularFirst() {
        Activity filter = Robolectric.setupActivity(FilterBowdabraStoreActivity.class);
        RecyclerView categories = Rows.loaded(filter.getWindow().getDecorView());
        assertEquals(asList("Bows & Ribbons", "Tools", "Wedding", "Gift Cards"), Rows.texts(categories, R.id.videosText));
        filter.findViewById(R.id.applyFilter).performClick();
        // Applying with no row ticked only toasts and starts nothing.
        assertEquals("Please select at least one option", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(filter).getNextStartedActivity());

        categories.getChildAt(1).findViewById(R.id.checkbox).performClick();
        categories.getChildAt(2).findViewById(R.id.checkbox).performClick();
        // Rows.ticked reads each position through a one-row-high list with no view cache, so the
        // ticks must survive view recycling.
        assertEquals(asList(1, 2), Rows.ticked(categories));
        filter.findViewById(R.id.applyFilter).performClick();
        Activity result = Robolectric.buildActivity(FilterBowdabraStoreDetailActivity.class, shadowOf(filter).getNextStartedActivity()).setup().get();
        // Rows 1 and 2 together give three products, and the asserted order is the order the
        // result screen must list them in.
        assertEquals(asList("Bow Maker Tool", "Glue Gun", "Wedding Bow Kit"), Rows.texts(Rows.loaded(result.getWindow().getDecorView()), R.id.storeText));

        // Reset unticks every row and clears the choice.
        filter.findViewById(R.id.resetText).performClick();
        // Reset must untick the rows in the adapter data itself, so Rows.ticked finds none even
        // after every row is bound again.
        assertEquals(asList(), Rows.ticked(categories));
        Rows.loaded(filter.getWindow().getDecorView());
        // Row 3 alone matches no product, so the result screen shows its empty-state text instead
        // of a list.
        categories.getChildAt(3).findViewById(R.id.checkbox).performClick();
        filter.findViewById(R.id.applyFilter).performClick();
        Activity none = Robolectric.buildActivity(FilterBowdabraStoreDetailActivity.class, shadowOf(filter).getNextStartedActivity()).setup().get();
        Rows.loaded(none.getWindow().getDecorView());
        assertEquals("No Stores Found", Rows.error(none.getWindow().getDecorView()));
    }
}
