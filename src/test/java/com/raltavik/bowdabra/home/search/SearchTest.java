/*
 * Robolectric tests of the search flow. search types a query into SearchActivity and returns the
 * intent it started, and the results screen is built from that intent. SearchResultActivity holds
 * three tab fragments for tutorials, videos and products and shows one at a time by hiding the
 * other two. tab finds a fragment by class, and open clicks a tab label, checks that only the
 * matching fragment is visible and reads its list through Rows. Each row click is checked by the
 * detail intent or screen it leads to, and recreation must keep the selected tab.
 */
package com.raltavik.bowdabra.home.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.TestServer;
import com.raltavik.bowdabra.home.bowdabrastore.BowdabraStoreDetailActivity;
import com.raltavik.bowdabra.home.bowdabrastore.Rows;
import com.raltavik.bowdabra.home.tutorials.TutorialDetailActivity;
import com.raltavik.bowdabra.home.videos.VideoDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public TestServer rule = new TestServer();

    /** Types the query on the search screen and sends it; what the screen started, if anything. */
    private static Intent search(String query) {
        Activity search = Robolectric.setupActivity(SearchActivity.class);
        ((EditText) search.findViewById(R.id.searchText)).setText(query);
        search.findViewById(R.id.search).performClick();
        // Returns null when the screen started nothing, as happens for a blank query.
        return shadowOf(search).getNextStartedActivity();
    }

    /**
     * Finds the first fragment of the given class in the activity's own fragment manager and
     * throws AssertionError when there is none.
     */
    private static <F extends Fragment> F tab(AppCompatActivity results, Class<F> type) {
        for (Fragment fragment : results.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("No " + type.getSimpleName());
    }

    /** Shows the tab as its label does and returns its list once the search has answered. */
    private static RecyclerView open(AppCompatActivity results, int label, Class<? extends Fragment> type) {
        results.findViewById(label).performClick();
        TestServer.await(() -> true);
        assertTrue(results.findViewById(label).isSelected());
        for (Class<? extends Fragment> each : asList(TutorialsSearchFragment.class, VideosSearchFragment.class, ProductSearchFragment.class)) {
            // For each of the three fragment classes, the fragment must be hidden exactly when it
            // is not the one asked for.
            assertEquals(each != type, tab(results, each).isHidden());
        }
        return Rows.loaded(tab(results, type).getView());
    }

    @Test
    public void queryListsMatchingTutorialsVideosAndProductsAndEachOpensItsDetail() {
        // The query has spaces around it and still leads to the results screen.
        Intent started = search(" bow ");
        assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<SearchResultActivity> screen = Robolectric.buildActivity(SearchResultActivity.class, started).setup();
        AppCompatActivity results = screen.get();

        assertTrue(results.findViewById(R.id.tutorials).isSelected());
        assertFalse(tab(results, TutorialsSearchFragment.class).isHidden());
        RecyclerView tutorials = Rows.loaded(tab(results, TutorialsSearchFragment.class).getView());
        // Eight tutorials match, but only the first two row titles are compared.
        assertEquals(8, tutorials.getAdapter().getItemCount());
        assertEquals(asList("Mini Pinwheel Bows", "Twisted Boutique Bow"), Rows.texts(tutorials, R.id.tutorialDetail).subList(0, 2));
        tutorials.getChildAt(1).performClick();
        Intent tutorial = shadowOf(results).getNextStartedActivity();
        assertEquals(TutorialDetailActivity.class.getName(), tutorial.getComponent().getClassName());
        // The second tutorial row passes its id in the blogs extra.
        assertEquals(111, tutorial.getIntExtra("blogs", 0));

        RecyclerView videos = open(results, R.id.videos, VideosSearchFragment.class);
        assertEquals(asList("Pumpkin Hair Bow", "Cheer Bow Step by Step", "Christmas Tree Bow", "Boutique Bow Basics"),
                Rows.texts(videos, R.id.videoDetail));
        videos.getChildAt(2).performClick();
        Activity video = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();
        YouTubePlayerView player = video.findViewById(R.id.videoData);
        // The player's video id is set only after the video screen has loaded, so the test waits
        // until it is not null.
        TestServer.await(() -> player.getPlayer().getVideoId() != null);
        assertEquals("bowTut0003", player.getPlayer().getVideoId());

        RecyclerView products = open(results, R.id.product, ProductSearchFragment.class);
        assertEquals(asList("Bow Maker Tool", "Wedding Bow Kit"), Rows.texts(products, R.id.storeText));
        products.getChildAt(1).performClick();
        Intent product = shadowOf(results).getNextStartedActivity();
        assertEquals(BowdabraStoreDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(104, product.getIntExtra("bowdabraStore", 0));

        // Opening tutorials and then clicking the videos label leaves videos selected when the
        // screen is recreated. The recreated screen must hold exactly three fragments from this
        // package, so none were added twice, and it must still show videos.
        open(results, R.id.tutorials, TutorialsSearchFragment.class);
        results.findViewById(R.id.videos).performClick();
        AppCompatActivity recreated = screen.recreate().get();
        assertEquals(3, recreated.getSupportFragmentManager().getFragments().stream().filter(tab -> tab.getClass().getPackage() == SearchTest.class.getPackage()).count());
        assertTrue(recreated.findViewById(R.id.videos).isSelected());
        assertFalse(tab(recreated, VideosSearchFragment.class).isHidden());
    }

    @Test
    public void emptyQueryStaysAndAQueryMatchingNothingShowsEachTabsEmptyState() {
        // A blank query starts nothing and only shows a toast.
        assertNull(search("   "));
        assertEquals("Please enter text to search", ShadowToast.getTextOfLatestToast());

        // velvet matches nothing, and each of the three fragments loads even while hidden, ending
        // in its own empty-state text.
        AppCompatActivity results = Robolectric.buildActivity(SearchResultActivity.class, search("velvet")).setup().get();
        Rows.loaded(tab(results, TutorialsSearchFragment.class).getView());
        assertEquals("No Data In Search", Rows.error(tab(results, TutorialsSearchFragment.class).getView()));
        Rows.loaded(tab(results, VideosSearchFragment.class).getView());
        assertEquals("No Videos Found", Rows.error(tab(results, VideosSearchFragment.class).getView()));
        Rows.loaded(tab(results, ProductSearchFragment.class).getView());
        assertEquals("No Stores Found", Rows.error(tab(results, ProductSearchFragment.class).getView()));
    }
}
