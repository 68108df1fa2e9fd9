/*
 * Checks the video tutorial screens under Robolectric against the StubServer of the TestServer
 * rule. These are the two-tab VideoTutorialFragment, the video list in its first tab, and the
 * video category filter with its result screen. Taps record started intents, and play feeds each
 * one to a real VideoDetailActivity to read what its player and title received. The pager test
 * also leaves the tabs and comes back, to check that the pages are rebuilt.
 */
package com.raltavik.bowdabra.home.videos;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.TestServer;
import com.raltavik.bowdabra.home.tutorials.TutorialsFragment;
import com.raltavik.bowdabra.views.MultiStateView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static com.raltavik.bowdabra.ListScreens.host;
import static com.raltavik.bowdabra.ListScreens.layout;
import static com.raltavik.bowdabra.ListScreens.row;
import static com.raltavik.bowdabra.ListScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    @Rule
    public TestServer rule = new TestServer();

    /** Opens VideoDetailActivity as the tapped row asked; returns the id its player got. */
    private static String play(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        MultiStateView msv = detail.findViewById(R.id.msv);
        TestServer.await(() -> TestServer.shown(msv).equals("content"));
        // Every detail screen is expected to list 6 videos beside the player.
        assertEquals(6, ((RecyclerView) detail.findViewById(R.id.RecyclerView)).getAdapter().getItemCount());
        // Joins the player's video id and the videoDetail text with a space, so one string
        // comparison checks both.
        return ((YouTubePlayerView) detail.findViewById(R.id.videoData)).getPlayer().getVideoId() + " " + text(detail.getWindow().getDecorView(), R.id.videoDetail);
    }

    @Test
    public void tabsOpenAsAskedAndVideosTabListsFiltersAndPlays() {
        // The first argument picks the opening tab: "video" opens on tab 0, and "article" on tab
        // 1, Instructions.
        VideoTutorialFragment tabs = host(VideoTutorialFragment.newInstance("video", ""));
        TabLayout tabLayout = tabs.getView().findViewById(R.id.tabLayout);
        assertEquals(2, tabLayout.getTabCount());
        assertEquals("Videos", tabLayout.getTabAt(0).getText());
        assertEquals("Instructions", tabLayout.getTabAt(1).getText());
        assertEquals(0, tabLayout.getSelectedTabPosition());
        TabLayout articles = host(VideoTutorialFragment.newInstance("article", "")).getView().findViewById(R.id.tabLayout);
        assertEquals(1, articles.getSelectedTabPosition());

        ViewPager pager = tabs.getView().findViewById(R.id.pager);
        // The pager is laid out before its pages are read, and instantiateItem is used to reach
        // each page's fragment; tab 1 must be a TutorialsFragment.
        layout(tabs.getView(), 480, 800);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof TutorialsFragment);
        View videosTab = ((VideosFragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        RecyclerView list = videosTab.findViewById(R.id.RecyclerView);
        // The videos tab loads 6 rows from the server.
        TestServer.await(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("Pumpkin Hair Bow", text(row(list, 0), R.id.videoDetail));

        videosTab.findViewById(R.id.filterVideosText).performClick();
        // getNextStartedActivity hands out intents in start order, so the filter intent is taken
        // here, before the row tap's intent reaches play.
        assertEquals(FilterVideosActivity.class.getName(), shadowOf(tabs.getActivity()).getNextStartedActivity().getComponent().getClassName());
        row(list, 1).performClick();
        assertEquals("bowTut0005 Choosing Grosgrain Ribbon", play(tabs.getActivity()));

        // Away to another screen and back: the pager shows its pages again.
        FragmentManager fm = tabs.getFragmentManager();
        // Replacing the tabs with an empty Fragment on the back stack takes their view away.
        // Popping brings it back, and after layout the new pager must hold both pages as children.
        fm.beginTransaction().replace(tabs.getId(), new Fragment()).addToBackStack(null).commit();
        fm.executePendingTransactions();
        fm.popBackStackImmediate();
        layout(tabs.getView(), 480, 800);
        assertEquals(2, ((ViewPager) tabs.getView().findViewById(R.id.pager)).getChildCount());
    }

    @Test
    public void filterOffersVideoCategoriesAndListsOnlyTheirVideos() {
        Activity filter = Robolectric.setupActivity(FilterVideosActivity.class);
        RecyclerView categories = filter.findViewById(R.id.RecyclerView);
        // Three video categories load, and the header text shows the filter is for videos.
        TestServer.await(() -> categories.getAdapter().getItemCount() == 3);
        assertEquals("Video Tutorials", ((TextView) filter.findViewById(R.id.text)).getText().toString());
        // Reset clears the choice; a tick stays on its row as the list, one row high and with no
        // view cache, scrolls and hands rows' views to others.
        row(categories, 0).findViewById(R.id.checkbox).performClick();
        row(categories, 1).findViewById(R.id.checkbox).performClick();
        filter.findViewById(R.id.resetText).performClick();
        View holiday = row(categories, 2);
        assertEquals("Holiday Bows", text(holiday, R.id.videosText));
        holiday.findViewById(R.id.checkbox).performClick();
        // Each pass shows a single row in a list 1 pixel high, so views move between rows. Only
        // row 2, the holiday row, may show a tick.
        categories.setItemViewCacheSize(0);
        for (int i = 0; i < 3; i++) {
            categories.scrollToPosition(i);
            layout(categories, 480, 1);
            assertEquals(i == 2, ((CheckBox) categories.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.checkbox)).isChecked());
        }
        filter.findViewById(R.id.applyFilter).performClick();
        TestServer.await(filter::isFinishing);
        Intent intent = shadowOf(filter).getNextStartedActivity();
        // Only the holiday category's id "243" is sent, as a list.
        assertEquals(new ArrayList<>(Arrays.asList("243")), intent.getSerializableExtra("categoryId"));

        // The result screen gets the filter's own intent. Two videos match, and row 1 plays the
        // Christmas tree bow.
        Activity result = Robolectric.buildActivity(FilterVideosResultActivity.class, intent).setup().get();
        RecyclerView videos = result.findViewById(R.id.RecyclerView);
        TestServer.await(() -> videos.getAdapter().getItemCount() > 0);
        assertEquals(2, videos.getAdapter().getItemCount());
        assertEquals("Pumpkin Hair Bow", text(row(videos, 0), R.id.videoDetail));
        row(videos, 1).performClick();
        assertEquals("bowTut0003 Christmas Tree Bow", play(result));
    }
}
