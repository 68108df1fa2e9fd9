/*
 * Drives the tutorials screens under Robolectric against the StubServer held by the TestServer
 * rule. The screens covered are the paged post list in TutorialsFragment, the category filter with
 * its result screen, and TutorialDetailActivity with its comments. Each test builds a screen, then
 * waits with TestServer.await until answers land. It then checks views, toasts, started intents
 * and the data the server stored. Some tests swap a route handler with rule.server.on or stop the
 * server partway, so the order of steps inside a test matters: later checks rely on the state
 * earlier steps left.
 */
package com.raltavik.bowdabra.home.tutorials;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.TestServer;
import com.raltavik.bowdabra.endpoint.ApiClientSecond;
import com.raltavik.bowdabra.manager.AppPreferences;
import com.raltavik.bowdabra.server.Blog;
import com.raltavik.bowdabra.server.Refused;
import com.raltavik.bowdabra.server.StubServer;
import com.raltavik.bowdabra.views.MultiStateView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.OkHttpClient;

import static com.raltavik.bowdabra.ListScreens.host;
import static com.raltavik.bowdabra.ListScreens.layout;
import static com.raltavik.bowdabra.ListScreens.row;
import static com.raltavik.bowdabra.ListScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {
    @Rule
    public TestServer rule = new TestServer();

    @Test
    public void newestPostsPageOnScrollRefreshOnPullAndOpen() throws InterruptedException {
        TutorialsFragment fragment = host(TutorialsFragment.newInstance("", ""));
        RecyclerView list = fragment.getView().findViewById(R.id.RecyclerView);
        // Waits for the first page of 10 posts before giving the list a 480 by 200 size and
        // reading its first row.
        TestServer.await(() -> list.getAdapter().getItemCount() == 10);
        layout(list, 480, 200);
        assertEquals("Mini Pinwheel Bows", text(row(list, 0), R.id.tutorialDetail));
        assertEquals("Pinwheel Bows", text(row(list, 0), R.id.moreText));

        // Asking for row 9, the last of the first page, is what the wait below expects to add the
        // next page: 13 rows means 3 more arrived.
        row(list, 9);
        TestServer.await(() -> list.getAdapter().getItemCount() == 13);

        // A pull while the next (empty) page is answered: that answer waits on the main looper.
        row(list, 12);
        // Polls OkHttp until no call is running, so the pull below starts only after the next-page
        // request has left the network thread.
        OkHttpClient client = (OkHttpClient) ApiClientSecond.getClient().callFactory();
        while (client.dispatcher().runningCallsCount() > 0) {
            Thread.sleep(20);
        }
        SwipeRefreshLayout swipe = fragment.getView().findViewById(R.id.swipeToRefresh);
        // The refreshing flag is set by hand so the wait below has something to watch. The refresh
        // must bring the list back to one page of 10, not 13.
        swipe.setRefreshing(true);
        fragment.onRefresh();
        TestServer.await(() -> !swipe.isRefreshing());
        assertEquals(10, list.getAdapter().getItemCount());

        // Row 1 opens the detail screen with the post id under the "blogs" extra, and 112 is the
        // id the server gave that row.
        row(list, 1).performClick();
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(TutorialDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(112, started.getIntExtra("blogs", 0));

        MultiStateView msv = fragment.getView().findViewById(R.id.msv);
        // From here the list route fails with HTTP 500. A failed refresh must keep the loaded rows
        // in the content state rather than switch to an error view.
        rule.server.on(StubServer.BLOG + "get_blog_post_list.php", request -> {
            throw new Refused(500, "Down");
        });
        swipe.setRefreshing(true);
        fragment.onRefresh();
        TestServer.await(() -> !swipe.isRefreshing());
        assertEquals("content", TestServer.shown(msv));
        // With the server stopped, asking for row 9 again tries the next page, which can only
        // fail. The wait is on the connection toast, and the list keeps its 10 rows.
        rule.server.stop();
        row(list, 9);
        TestServer.await(() -> "Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("content", TestServer.shown(msv));
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyFirstPageShowsNoBlogsAndARetryEndsWithTheScreen() {
        // The list route answers with an empty blog array, so the first page itself is empty and
        // the screen must leave loading for the empty state.
        rule.server.on(StubServer.BLOG + "get_blog_post_list.php", request -> Collections.singletonMap("blog", Collections.emptyList()));
        TutorialsFragment fragment = host(TutorialsFragment.newInstance("", ""));
        MultiStateView msv = fragment.getView().findViewById(R.id.msv);
        TestServer.await(() -> !TestServer.shown(msv).equals("loading"));
        assertEquals("No Blogs Found", TestServer.shown(msv));

        // The last child of the MultiStateView is tapped to retry. The fragment is then removed
        // while that retry may still run, and the wait checks that OkHttp's running calls drain to
        // zero.
        msv.getChildAt(msv.getChildCount() - 1).performClick();
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        OkHttpClient client = (OkHttpClient) ApiClientSecond.getClient().callFactory();
        TestServer.await(() -> client.dispatcher().runningCallsCount() == 0);
    }

    @Test
    public void filterOffersCategoriesResetsAndListsOnlyTheirPosts() {
        Activity filter = Robolectric.setupActivity(FilterTutorialsActivity.class);
        RecyclerView categories = filter.findViewById(R.id.RecyclerView);
        // The filter screen's four categories load from the server before any tap.
        TestServer.await(() -> categories.getAdapter().getItemCount() == 4);
        filter.findViewById(R.id.applyFilter).performClick();
        assertEquals("Please select at least one option", ShadowToast.getTextOfLatestToast());

        View first = row(categories, 0);
        // With no view cache and a viewport one row high, two scrolls of a row's height hand
        // recycled views to later rows, so row 2 must not inherit row 0's tick.
        categories.setItemViewCacheSize(0);
        layout(categories, 480, first.getHeight());
        first.findViewById(R.id.checkbox).performClick();
        categories.scrollBy(0, first.getHeight());
        categories.scrollBy(0, first.getHeight());
        assertFalse(((CheckBox) row(categories, 2).findViewById(R.id.checkbox)).isChecked());
        // Reset clears the ticks. After that only Headbands & Clips, row 3, is ticked, so the
        // started intent carries just its id "22", as a list.
        filter.findViewById(R.id.resetText).performClick();
        View headbands = row(categories, 3);
        assertEquals("Headbands & Clips", text(headbands, R.id.videosText));
        headbands.findViewById(R.id.checkbox).performClick();
        filter.findViewById(R.id.applyFilter).performClick();
        TestServer.await(filter::isFinishing);
        Intent started = shadowOf(filter).getNextStartedActivity();
        assertEquals(new ArrayList<>(Arrays.asList("22")), started.getSerializableExtra("categoryId"));

        // The result screen gets the exact intent the filter started, so it reads the same
        // categoryId extra. Three posts of that category are checked in the order they are
        // returned.
        Activity result = Robolectric.buildActivity(FilterTutorialResultActivity.class, started).setup().get();
        RecyclerView posts = result.findViewById(R.id.RecyclerView);
        TestServer.await(() -> posts.getAdapter().getItemCount() > 0);
        assertEquals(3, posts.getAdapter().getItemCount());
        assertEquals("Soft Headband with Clip", text(row(posts, 0), R.id.tutorialDetail));
        assertEquals("Headbands & Clips", text(row(posts, 0), R.id.moreText));
        assertEquals("Bow Headband for Babies", text(row(posts, 1), R.id.tutorialDetail));
        assertEquals("Alligator Clip Covering", text(row(posts, 2), R.id.tutorialDetail));
    }

    /**
     * Opens the detail screen for a post id and returns once the latest dialog is no longer
     * showing, which the tests take as the end of the load.
     */
    private static Activity detail(int post) {
        Intent intent = new Intent().putExtra("blogs", post);
        Activity activity = Robolectric.buildActivity(TutorialDetailActivity.class, intent).setup().get();
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void detailShowsPostAndCommentsAndStoresANewComment() {
        Activity activity = detail(101);
        // The post body reaches the WebView through loadDataWithBaseURL, so the check reads the
        // data last given to it.
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("Classic Boutique Bow"));
        // Tapping commentData shows the comments: post 101 starts with one comment, by Mia.
        activity.findViewById(R.id.commentData).performClick();
        RecyclerView comments = activity.findViewById(R.id.commentRecycler);
        assertEquals(1, comments.getAdapter().getItemCount());
        assertEquals("Mia", text(row(comments, 0), R.id.mainText));

        ((EditText) activity.findViewById(R.id.comment)).setText("   ");
        activity.findViewById(R.id.post).performClick();
        assertEquals("Please write something in comment box!", ShadowToast.getTextOfLatestToast());

        // The author's name and email come from AppPreferences under "fname" and "customer_email".
        // The text is sent trimmed, as the stored "So pretty" shows.
        AppPreferences.getInstance().putString("fname", "Jane");
        AppPreferences.getInstance().putString("customer_email", "jane@example.com");
        ((EditText) activity.findViewById(R.id.comment)).setText(" So pretty ");
        activity.findViewById(R.id.post).performClick();
        // An emptied comment box marks the post as finished. The new comment then sits second on
        // the server's first post, after Mia's.
        TestServer.await(() -> ((EditText) activity.findViewById(R.id.comment)).getText().length() == 0);
        assertEquals("Your comment is awaiting moderation.", ShadowToast.getTextOfLatestToast());
        Blog.Comment stored = rule.server.blog.posts.get(0).comments.get(1);
        assertEquals(Arrays.asList("Jane", "jane@example.com", "So pretty"), Arrays.asList(stored.comment_author, stored.comment_author_email, stored.comment_content));

        // A fresh detail screen reads the comments back from the server, now two, with the new one
        // last.
        Activity again = detail(101);
        again.findViewById(R.id.commentData).performClick();
        RecyclerView shown = again.findViewById(R.id.commentRecycler);
        assertEquals(2, shown.getAdapter().getItemCount());
        assertEquals("So pretty", text(row(shown, 1), R.id.subText));

        // A body containing backslashes must reach the WebView with them intact.
        rule.server.blog.posts.get(0).post_content = "Keep patterns in C:\\users\\bows";
        assertTrue(shadowOf((WebView) detail(101).findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("C:\\users\\bows"));

        // Post 102 has no comments, so the tap gives a toast and the comment list stays hidden.
        Activity uncommented = detail(102);
        uncommented.findViewById(R.id.commentData).performClick();
        assertEquals("Be the first to comment!", ShadowToast.getTextOfLatestToast());
        assertFalse(uncommented.findViewById(R.id.rec_layout).isShown());

        // No post has id 999, so the screen shows its retry error. Renaming the server's second
        // post to 999 and tapping the MultiStateView's last child makes the retry load the WebView
        // and hide the error view.
        Activity missing = detail(999);
        MultiStateView msv = missing.findViewById(R.id.msv);
        assertTrue(msv.isShown());
        assertEquals("Something went wrong.\nTap to retry", TestServer.shown(msv));
        rule.server.blog.posts.get(1).id = 999;
        msv.getChildAt(msv.getChildCount() - 1).performClick();
        TestServer.await(() -> shadowOf((WebView) missing.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        assertFalse(msv.isShown());
    }
}
