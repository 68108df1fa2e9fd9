package com.raltavik.bowdabra.navigationdrawer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.TestServer;
import com.raltavik.bowdabra.views.MultiStateView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    /** Taps the row and opens the player screen it asks for; returns the player's video id. */
    private static String play(RecyclerView list, int position) {
        row(list, position).performClick();
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(VimeoPlayViewActivity.class, intent).setup().get();
        MultiStateView msv = player.findViewById(R.id.msv);
        TestServer.await(() -> TestServer.shown(msv).equals("content"));
        return ((YouTubePlayerView) player.findViewById(R.id.videoData)).getPlayer().getVideoId();
    }

    @Test
    public void listsLiveVideosByPageAndOpensEachInItsPlayer() {
        FacebookLiveFragment fragment = host(FacebookLiveFragment.newInstance("", ""));
        RecyclerView list = fragment.getView().findViewById(R.id.RecyclerView);
        TestServer.await(() -> list.getAdapter().getItemCount() == 10);
        layout(list, 480, 300);
        assertEquals("Live Bow Class #12", text(row(list, 0), R.id.title));
        assertEquals("bowLive0012", play(list, 0));

        row(list, 2).performClick();
        Intent web = shadowOf(fragment.getActivity()).getNextStartedActivity();
        AppCompatActivity page = Robolectric.buildActivity(VimeoWebviewActivity.class, web).setup().get();
        assertEquals("https://vimeo.com/300000010", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Live: Ribbon Q&A #10", page.getSupportActionBar().getTitle().toString());

        row(list, 9);
        TestServer.await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("bowLive0001", play(list, 11));
    }
}
