/*
 * Tests the home fragment in a bare BaseActivity whose only view is a FrameLayout carrying the
 * home_container id, the container that the fragment's links replace. Once every row's adapter has
 * items and the banner pager has pages, each row is laid out at a fixed size so its children
 * exist. Its texts are then read through Rows.texts, and each tapped item is judged by the Intent
 * it starts. Two further tests cover leaving the screen before the answers arrive and starting
 * with the server stopped.
 */
package com.raltavik.bowdabra.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.ListScreens;
import com.raltavik.bowdabra.TestServer;
import com.raltavik.bowdabra.domain.BRProducts;
import com.raltavik.bowdabra.domain.Videos;
import com.raltavik.bowdabra.home.bowdabrastore.BowdabraFragment;
import com.raltavik.bowdabra.home.bowdabrastore.BowdabraProductDetailActivity;
import com.raltavik.bowdabra.home.bowdabrastore.BowdabraStoreDetailActivity;
import com.raltavik.bowdabra.home.bowdabrastore.Rows;
import com.raltavik.bowdabra.home.tutorials.TutorialDetailActivity;
import com.raltavik.bowdabra.home.videos.VideoDetailActivity;
import com.raltavik.bowdabra.navigationdrawer.VimeoPlayViewActivity;
import com.raltavik.bowdabra.navigationdrawer.VimeoWebviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public TestServer rule = new TestServer();

    /** Shows the home screen in a plain screen's home_container, as the drawer's host does. */
    private static BaseActivity home() {
        // setup takes the activity through create, start and resume before its content view is
        // replaced.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(R.id.home_container);
        host.setContentView(container);
        // commitNow adds the fragment synchronously, so its views exist and its requests have
        // begun when home returns.
        host.getSupportFragmentManager().beginTransaction().add(R.id.home_container, HomeFragment.newInstance("", "")).commitNow();
        return host;
    }

    private static RecyclerView row(BaseActivity host, int id) {
        RecyclerView list = host.findViewById(id);
        // Measures and lays out the list at 4000 by 600 so that its items are bound as child
        // views. getChildAt and Rows.texts only see items that fit in that area.
        ListScreens.layout(list, 4000, 600);
        return list;
    }

    /** The activity the row's item at position starts when tapped (or its view with clickId). */
    private static Intent open(BaseActivity host, RecyclerView list, int position, int clickId) {
        // position indexes the laid-out children, not the adapter, so the item has to be inside
        // the area that row laid out.
        View item = list.getChildAt(position);
        (clickId == 0 ? item : item.findViewById(clickId)).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the start
        // caused by this click.
        return shadowOf(host).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void homeShowsEachRowFromTheServerAndEachItemOpensItsScreen() {
        BaseActivity host = home();
        int[] rows = {R.id.videosRecyclerView, R.id.tutorialRecyclerView, R.id.storeRecyclerView, R.id.recommendRecyclerView, R.id.facebookRecyclerView};
        ViewPager pager = host.findViewById(R.id.viewPager);
        // Stays false while any of the five rows lacks an adapter or has no items, or while the
        // banner pager is still empty.
        TestServer.await(() -> {
            for (int id : rows) {
                RecyclerView.Adapter<?> adapter = ((RecyclerView) host.findViewById(id)).getAdapter();
                if (adapter == null || adapter.getItemCount() == 0) {
                    return false;
                }
            }
            return pager.getAdapter().getCount() > 0;
        });
        // The loading dialog is closed once all answers are in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, pager.getAdapter().getCount());
        // The indicator holds one child per banner page, three for the three pages.
        assertEquals(3, ((ViewGroup) host.findViewById(R.id.pageIndicator)).getChildCount());

        RecyclerView videos = row(host, R.id.videosRecyclerView);
        assertEquals(asList("Pumpkin Hair Bow", "Choosing Grosgrain Ribbon", "Cheer Bow Step by Step", "Christmas Tree Bow",
                "How to Heat Seal Ribbon"), Rows.texts(videos, R.id.detail));
        // Position 1 is the second video. Its detail screen receives the whole Videos object as a
        // parcelable under "videos".
        Intent video = open(host, videos, 1, 0);
        assertEquals(VideoDetailActivity.class.getName(), screen(video));
        assertEquals("Choosing Grosgrain Ribbon", video.<Videos>getParcelableExtra("videos").getTitle());

        RecyclerView tutorials = row(host, R.id.tutorialRecyclerView);
        // All ten tutorials are laid out as children at this size.
        assertEquals(10, tutorials.getChildCount());
        assertEquals(asList("Mini Pinwheel Bows", "Alligator Clip Covering"), Rows.texts(tutorials, R.id.pdfDetail).subList(0, 2));
        assertEquals("Pinwheel Bows", Rows.texts(tutorials, R.id.moreText).get(0));
        Intent tutorial = open(host, tutorials, 1, 0);
        assertEquals(TutorialDetailActivity.class.getName(), screen(tutorial));
        // A tutorial passes only its id, as an int under "blogs". The second item carries 112 from
        // the stub data.
        assertEquals(112, tutorial.getIntExtra("blogs", 0));

        RecyclerView store = row(host, R.id.storeRecyclerView);
        assertEquals(asList("Satin Ribbon Roll", "Bow Maker Tool"), Rows.texts(store, R.id.storeTitle));
        assertEquals(asList("12.00", "29.99"), Rows.texts(store, R.id.price));
        assertEquals(asList("9.50", "24.99"), Rows.texts(store, R.id.saleprice));
        Intent product = open(host, store, 1, 0);
        assertEquals(BowdabraStoreDetailActivity.class.getName(), screen(product));
        assertEquals(103, product.getIntExtra("bowdabraStore", 0));
        // The buy button of the same item starts an intent whose data is the product's web address
        // rather than the detail screen.
        assertEquals("https://shop.example/product/bow-maker", open(host, store, 1, R.id.buyNow).getDataString());

        RecyclerView recommends = row(host, R.id.recommendRecyclerView);
        assertEquals(asList("Ribbon Storage Box", "Cutting Mat", "Craft Scissors", "Thread Organizer"), Rows.texts(recommends, R.id.storeTitle));
        // Cutting Mat has no sale price: its sale line shows the price.
        assertEquals(asList("19.99", "14.00", "7.50", "11.00"), Rows.texts(recommends, R.id.saleprice));
        Intent recommended = open(host, recommends, 1, 0);
        assertEquals(BowdabraProductDetailActivity.class.getName(), screen(recommended));
        // A recommended product passes the whole BRProducts object under the detail screen's
        // DATA_BOWDABRA_PRODUCTS key.
        assertEquals("Cutting Mat", recommended.<BRProducts>getParcelableExtra(BowdabraProductDetailActivity.DATA_BOWDABRA_PRODUCTS).getTitle());

        // The live-video section is shown here. The offline test expects it GONE.
        assertEquals(View.VISIBLE, host.findViewById(R.id.layoutFacebook).getVisibility());
        RecyclerView live = row(host, R.id.facebookRecyclerView);
        assertEquals(10, live.getChildCount());
        assertEquals(asList("Live Bow Class #12", "Live Bow Class #11", "Live: Ribbon Q&A #10"), Rows.texts(live, R.id.detail).subList(0, 3));
        // Items 1 and 2 of the live row open different screens: the player receives the item's
        // position and the web screen receives a url.
        Intent player = open(host, live, 1, 0);
        assertEquals(VimeoPlayViewActivity.class.getName(), screen(player));
        assertEquals(1, player.getIntExtra("position", -1));
        Intent web = open(host, live, 2, 0);
        assertEquals(VimeoWebviewActivity.class.getName(), screen(web));
        assertEquals("https://vimeo.com/300000010", web.getStringExtra("url"));

        // A link pushes its listing; back returns to the home screen.
        host.findViewById(R.id.visitStoreText).performClick();
        // The click commits its transaction asynchronously, and executePendingTransactions applies
        // it before the check. The same call after onBackPressed applies the back-stack pop.
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof BowdabraFragment);
        host.onBackPressed();
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof HomeFragment);
    }

    @Test
    public void leavingHomeBeforeItsAnswersClosesItsDialog() {
        BaseActivity host = home();
        // Replacing the fragment before its answers arrive tears it down, and its loading dialog
        // must close with it.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.home_container, new Fragment()).commitNow();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutServerHomeTellsTheUserAndLeavesItsRowsEmpty() {
        // Stopped before home() runs, so every request the fragment makes fails.
        rule.server.stop();
        BaseActivity host = home();
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The videos row never gets an adapter, while the pager has an adapter with no pages.
        assertNull(((RecyclerView) host.findViewById(R.id.videosRecyclerView)).getAdapter());
        assertEquals(0, ((ViewPager) host.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(View.GONE, host.findViewById(R.id.layoutFacebook).getVisibility());
    }
}
