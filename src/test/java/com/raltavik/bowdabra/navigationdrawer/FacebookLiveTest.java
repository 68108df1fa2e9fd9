/*
 * Checks FacebookLiveFragment's paged list of live videos against the StubServer, and the two
 * screens a row can open. One is VimeoPlayViewActivity, with a player and its own list; the other
 * is VimeoWebviewActivity, which shows a web page. Rows are tapped, the started intent is read
 * from the shadow of the hosting activity, and the named screen is built from that intent.
 */
package com.raltavik.bowdabra.navigationdrawer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.TestServer;
import com.raltavik.bowdabra.server.Json;
import com.raltavik.bowdabra.server.StubServer;
import com.raltavik.bowdabra.views.MultiStateView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.raltavik.bowdabra.ListScreens.host;
import static com.raltavik.bowdabra.ListScreens.layout;
import static com.raltavik.bowdabra.ListScreens.row;
import static com.raltavik.bowdabra.ListScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FacebookLiveTest {
    @Rule
    public TestServer rule = new TestServer();

    /** Taps the row and opens the player screen it asks for, once its list has landed. */
    private static Activity play(RecyclerView list, int position) {
        row(list, position).performClick();
        // The list's context is the hosting activity, which is where the start is recorded.
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(VimeoPlayViewActivity.class, intent).setup().get();
        MultiStateView msv = player.findViewById(R.id.msv);
        TestServer.await(() -> TestServer.shown(msv).equals("content"));
        return player;
    }

    private static String videoId(Activity player) {
        // Reads the id last handed to the YouTube player view.
        return ((YouTubePlayerView) player.findViewById(R.id.videoData)).getPlayer().getVideoId();
    }

    @Test
    public void listsLiveVideosByPageAndOpensEachInItsPlayer() {
        FacebookLiveFragment fragment = host(FacebookLiveFragment.newInstance("", ""));
        RecyclerView list = fragment.getView().findViewById(R.id.RecyclerView);
        // The first page holds 10 videos numbered downward, so row 0 is class #12.
        TestServer.await(() -> list.getAdapter().getItemCount() == 10);
        layout(list, 480, 300);
        assertEquals("Live Bow Class #12", text(row(list, 0), R.id.title));
        Activity player = play(list, 0);
        assertEquals("bowLive0012", videoId(player));
        // A row of the player's own list plays that row's video.
        row(player.findViewById(R.id.RecyclerView), 3).performClick();
        assertEquals("bowLive0009", videoId(player));
        assertEquals("Live Bow Class #9", ((TextView) player.findViewById(R.id.videoDetail)).getText().toString());

        // Row 2 opens a web page instead of the player. The page loads the row's Vimeo link and
        // puts the video's name in its action bar.
        row(list, 2).performClick();
        Intent web = shadowOf(fragment.getActivity()).getNextStartedActivity();
        AppCompatActivity page = Robolectric.buildActivity(VimeoWebviewActivity.class, web).setup().get();
        assertEquals("https://vimeo.com/300000010", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Live: Ribbon Q&A #10", page.getSupportActionBar().getTitle().toString());

        // Asking for row 9 is expected to fetch the next page, bringing the list to 12 rows. The
        // last of them, row 11, plays video 1.
        row(list, 9);
        TestServer.await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("bowLive0001", videoId(play(list, 11)));
    }

    @Test
    public void anEmptyFirstPageShowsNoVideos() {
        // An empty data array on the first page must give the empty state instead of a list.
        rule.server.on(StubServer.API + "video_by_cat", request -> Json.data(Collections.emptyList()));
        MultiStateView msv = host(FacebookLiveFragment.newInstance("", "")).getView().findViewById(R.id.msv);
        TestServer.await(() -> !TestServer.shown(msv).equals("loading"));
        assertEquals("No Videos Found", TestServer.shown(msv));
    }
}
