/*
 * Robolectric tests of the VIP content screens. category builds VIPMemberPDFActivity with the "id"
 * and "titleName" extras and waits until its MultiStateView leaves "loading". play then taps a
 * row, builds VIPMemberVideosActivity from the intent that tap started, and waits for "content".
 * The tests expect category 42 to list PDFs, 41 to list videos and 99 to have nothing. One test
 * replaces the server's answer for data_vip_video_cat with a single video whose URL carries player
 * options.
 */
package com.raltavik.bowdabra.vipmember;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static com.raltavik.bowdabra.ListScreens.row;
import static com.raltavik.bowdabra.ListScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VIPContentTest {
    @Rule
    public TestServer rule = new TestServer();

    /** A VIP category's screen as the VIP menu starts it, once the server's reply has landed. */
    private static Activity category(String id, String name) {
        // "titleName" becomes the toolbar title and "id" picks the category the screen asks the
        // server for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VIPMemberPDFActivity.class)
                .putExtra("id", id).putExtra("titleName", name);
        Activity activity = Robolectric.buildActivity(VIPMemberPDFActivity.class, intent).setup().get();
        MultiStateView msv = activity.findViewById(R.id.msv);
        // Returns on any settled state, including empty ones, so callers check which state was
        // reached.
        TestServer.await(() -> !TestServer.shown(msv).equals("loading"));
        return activity;
    }

    /** Taps the category screen's row and returns the player screen it opens, once its list has landed. */
    private static Activity play(Activity category, int position) {
        // Clicking the row starts the player screen, which is built from the intent taken off
        // getNextStartedActivity.
        row(category.findViewById(R.id.RecyclerView), position).performClick();
        Activity videos = Robolectric.buildActivity(VIPMemberVideosActivity.class, shadowOf(category).getNextStartedActivity()).setup().get();
        MultiStateView msv = videos.findViewById(R.id.msv);
        // Unlike category, this waits for "content" only, because the player screen needs its list
        // before the tests read it.
        TestServer.await(() -> TestServer.shown(msv).equals("content"));
        return videos;
    }

    @Test
    public void pdfCategoryListsItsPdfsAndOpensOne() {
        Activity activity = category("42", "Bow Patterns");
        assertEquals("Bow Patterns", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.RecyclerView);
        // Two PDFs come back: row 0 is "Ribbon Sizes & Cuts" and row 1 is "Cheer Bow Pattern".
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Cheer Bow Pattern", text(row(list, 1), R.id.pdfText));
        View first = row(list, 0);
        assertEquals("Ribbon Sizes & Cuts", text(first, R.id.pdfText));

        first.performClick();
        // The detail screen is built from the intent the row click started, and it shows that
        // PDF's title and URL.
        Activity pdf = Robolectric.buildActivity(PDFDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Ribbon Sizes & Cuts", ((Toolbar) pdf.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("https://craftshop.example/vip/ribbon-sizes.pdf", shadowOf((WebView) pdf.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void videoCategoryPlaysTheChosenVideoAndListsTheOthers() {
        Activity activity = category("41", "VIP Bow Videos");
        RecyclerView list = activity.findViewById(R.id.RecyclerView);
        // Category 41 lists three videos.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Twisted Boutique Bow", text(row(list, 0), R.id.videoDetail));
        assertEquals("Layered Boutique Bow", text(row(list, 1), R.id.videoDetail));

        // Row 1 is chosen: the player loads that row's id, the detail shows its title, and the
        // player screen's list also holds three rows.
        Activity videos = play(activity, 1);
        YouTubePlayerView player = videos.findViewById(R.id.videoData);
        assertEquals("vipLayer01", player.getPlayer().getVideoId());
        assertEquals("Layered Boutique Bow", ((TextView) videos.findViewById(R.id.videoDetail)).getText().toString());
        assertEquals(3, ((RecyclerView) videos.findViewById(R.id.RecyclerView)).getAdapter().getItemCount());

        // The upNextText tap switches the player to a different id from the list.
        videos.findViewById(R.id.upNextText).performClick();
        assertEquals("vipPinwh03", player.getPlayer().getVideoId());
        // A row plays its own video: the first row of the list as the up-next step left it.
        row(videos.findViewById(R.id.RecyclerView), 0).performClick();
        assertEquals("vipLayer01", player.getPlayer().getVideoId());
        assertEquals("Layered Boutique Bow", ((TextView) videos.findViewById(R.id.videoDetail)).getText().toString());
    }

    @Test
    public void aVideoUrlWithPlayerOptionsPlaysByItsId() {
        // A single video whose embed URL has a query string after the id. The id is read from the
        // path before '?', so the player should get "vipLayer01".
        rule.server.on(StubServer.API + "data_vip_video_cat", request -> Json.map("type", "video", "data", Collections.singletonList(
                Json.map("title", "Layered Boutique Bow", "referral_url", "https://www.youtube.com/embed/vipLayer01?rel=0&showinfo=0", "date", "2019-03-12 10:00:00"))));
        // Row 0 is the only row in the replaced reply.
        YouTubePlayerView player = play(category("41", "VIP Bow Videos"), 0).findViewById(R.id.videoData);
        assertEquals("vipLayer01", player.getPlayer().getVideoId());
    }

    @Test
    public void unknownCategoryShowsNoVideos() {
        // Category 99 settles in the "No Videos" state rather than "content".
        MultiStateView msv = category("99", "Nothing").findViewById(R.id.msv);
        assertEquals("No Videos", TestServer.shown(msv));
    }
}
