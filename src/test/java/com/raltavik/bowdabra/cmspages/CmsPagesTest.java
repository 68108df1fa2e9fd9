/*
 * Drives the content pages and the contact form under Robolectric against the stub server that the
 * TestServer rule provides for each test. Page checks wait for the screen's MultiStateView to
 * leave its loading state. They require the content state and then read the markup last handed to
 * the page's WebView. The offline cases stop the server, check what the screen shows, then put a
 * new StubServer on the same port so that a retry or a second send reaches it.
 */
package com.raltavik.bowdabra.cmspages;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.TestServer;
import com.raltavik.bowdabra.navigationdrawer.HowToMakeHairBowActivity;
import com.raltavik.bowdabra.server.StubServer;
import com.raltavik.bowdabra.views.MultiStateView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CmsPagesTest {
    @Rule
    public TestServer rule = new TestServer();

    /**
     * Returns only once the MultiStateView is off "loading". If it settled on any state other than
     * "content", such as an error, the assertEquals fails instead of returning stale markup. The
     * result is the data the WebView with webViewId last received through loadDataWithBaseURL.
     */
    private static String shownPage(Activity activity, int webViewId) {
        MultiStateView msv = activity.findViewById(R.id.msv);
        TestServer.await(() -> !TestServer.shown(msv).equals("loading"));
        assertEquals("content", TestServer.shown(msv));
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void termsShowErrorWithoutServerAndLoadOnRetry() throws Exception {
        // The port is read before stopping, so the replacement server listens where the screen
        // already sends its requests.
        int port = rule.server.port();
        rule.server.stop();
        Activity activity = Robolectric.setupActivity(TermAndConditionActivity.class);
        MultiStateView msv = activity.findViewById(R.id.msv);
        TestServer.await(() -> TestServer.shown(msv).startsWith("No internet connection"));

        // Assigning rule.server hands the new server to the rule as well.
        rule.server = new StubServer(port);
        // The last child of the MultiStateView is clicked as the retry control. This asks for the
        // terms page again, now from the running server.
        msv.getChildAt(msv.getChildCount() - 1).performClick();
        assertTrue(shownPage(activity, R.id.content).contains("Terms and Conditions"));
    }

    @Test
    public void eachPageShowsItsText() {
        assertTrue(shownPage(Robolectric.setupActivity(PrivacyPolicyActivity.class), R.id.content).contains("Privacy Policy"));
        // Several of these screens put their text in a view with the hobbyText id, so each call
        // names the id its own layout uses.
        assertTrue(shownPage(Robolectric.setupActivity(HobbyToBizActivity.class), R.id.hobbyText).contains("Hobby 2 Biz"));
        assertTrue(shownPage(Robolectric.setupActivity(FaqActivity.class), R.id.hobbyText).contains("How long does shipping take?"));
        assertTrue(shownPage(Robolectric.setupActivity(HowToMakeHairBowActivity.class), R.id.hobbyText).contains("Hair Bow Made Easy"));
    }

    @Test
    public void contactFormChecksEachFieldThenSends() throws Exception {
        Activity activity = Robolectric.setupActivity(ContactUsActivity.class);
        // Each row holds the five field values in the order of ids, followed by the toast expected
        // on submit. Each row fills one more field correctly so that the next check in turn fails.
        // For example, the third row has a name and a valid email but a different confirmation,
        // which gives "Please Enter same email".
        String[][] steps = {
                {"", "", "", "", "", "Please Enter your Name"},
                {"Jane", "jane@", "", "", "", "Please Enter your valid Email Address"},
                {"Jane", "jane@example.com", "jane@example.org", "", "", "Please Enter same email"},
                {"Jane", "jane@example.com", "jane@example.com", "", "", "Please Enter subject"},
                {"Jane", "jane@example.com", "jane@example.com", "Ribbons", "", "Please Enter Message"},
        };
        int[] ids = {R.id.yourName, R.id.yourEmail, R.id.confirmEmail, R.id.subject, R.id.message};
        for (String[] step : steps) {
            for (int i = 0; i < ids.length; i++) {
                ((EditText) activity.findViewById(ids[i])).setText(step[i]);
            }
            activity.findViewById(R.id.submit).performClick();
            assertEquals(step[5], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused submits may reach the server, so its stored messages stay empty.
        assertTrue(rule.server.pages.messages.isEmpty());

        ((EditText) activity.findViewById(R.id.message)).setText("Do you sell satin?");
        // With the message filled in, the form passes every check. The server is stopped so that
        // this first send fails with the connection toast.
        int port = rule.server.port();
        rule.server.stop();
        activity.findViewById(R.id.submit).performClick();
        TestServer.await(() -> "Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
        rule.server = new StubServer(port);
        activity.findViewById(R.id.submit).performClick();
        // A successful send clears the form, so an empty name field marks that the server's answer
        // has been handled.
        TestServer.await(() -> ((TextView) activity.findViewById(R.id.yourName)).getText().length() == 0);
        assertEquals("We have received your message. We’ll soon get in touch with you.", ShadowToast.getTextOfLatestToast());
        // The stub stores each sent form as a map, and the message text is kept under the
        // "comment" key.
        assertEquals("Do you sell satin?", rule.server.pages.messages.get(0).get("comment"));
    }
}
