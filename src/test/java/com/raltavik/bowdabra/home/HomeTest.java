/*
 * Tests HomeActivity for a user whose login is written straight into AppPreferences. It covers the
 * drawer built from server categories and from the cached copies in the local category databases,
 * the toolbar icons, back navigation, logout and the rate prompt. menu lays out the drawer and
 * keys each row by its shown text, so it has to be called again after every click that opens a
 * section. shown and tap idle the main looper so that posted fragment transactions and dialog
 * listeners have run before the checks. The home field keeps the screen last opened by ratePrompt
 * so a test can read what that screen started.
 */
package com.raltavik.bowdabra.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raltavik.bowdabra.ListScreens;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.TestServer;
import com.raltavik.bowdabra.cmspages.ContactUsActivity;
import com.raltavik.bowdabra.home.bowdabrastore.BowdabraFragment;
import com.raltavik.bowdabra.home.notifications.Notifications;
import com.raltavik.bowdabra.home.search.SearchActivity;
import com.raltavik.bowdabra.home.testimonials.TestimonialsFragment;
import com.raltavik.bowdabra.manager.AppPreferences;
import com.raltavik.bowdabra.server.Json;
import com.raltavik.bowdabra.server.StubServer;
import com.raltavik.bowdabra.navigationdrawer.HowToMakeHairBowActivity;
import com.raltavik.bowdabra.vipmember.VIPMemberForm;
import com.raltavik.bowdabra.vipmember.VIPMemberPDFActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public TestServer rule = new TestServer();

    /**
     * Writes a login the way the app reads it: is_login true plus the customer id and VIP flag as
     * strings. Returns the shared preferences so tests can read values the screens change later.
     */
    private static AppPreferences logIn(String customerId, String vipStatus) {
        AppPreferences pref = AppPreferences.getInstance();
        pref.putBoolean("is_login", true);
        pref.putString("customer_id", customerId);
        pref.putString("vip_status", vipStatus);
        return pref;
    }

    /** Home once its drawer menu is built. */
    private static HomeActivity home() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        RecyclerView list = home.findViewById(R.id.main_nav_menu_recyclerview);
        // The drawer adapter is set only once the menu has been built, so its presence marks the
        // drawer as ready.
        TestServer.await(() -> list.getAdapter() != null);
        return home;
    }

    /** The drawer's rows by their shown text, in order, after a layout pass. */
    private static Map<String, View> menu(HomeActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.main_nav_menu_recyclerview);
        // The 20000 height lets rows of opened sections lie within the laid-out area and so be
        // bound as children.
        ListScreens.layout(list, 600, 20000);
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.nav_menu_item_title);
            // Rows without an item title view are keyed by their own text, which needs the row
            // itself to be a TextView. A repeated text replaces the earlier row but keeps the
            // earlier row's place in the order.
            rows.put(((TextView) (title != null ? title : list.getChildAt(i))).getText().toString(), list.getChildAt(i));
        }
        return rows;
    }

    private static Fragment shown(HomeActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    /** Taps the dialog's button; its listener runs from the main looper. */
    private static void tap(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String started(HomeActivity home) {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    private static List<String> names(List<ParentLocal> categories) {
        List<String> names = new ArrayList<>();
        for (ParentLocal category : categories) {
            names.add(category.getName());
        }
        return names;
    }

    @Test
    public void drawerIsBuiltFromTheServersCategoriesThenFromTheCache() {
        logIn("2", "true");
        HomeActivity home = home();
        // Both databases hold what the first start stored. The ampersand is kept as "&amp;",
        // exactly as the category names are stored.
        assertEquals(asList("Bows &amp; Ribbons", "Tools", "Wedding", "Gift Cards"), names(new CategoryLocalDatabase(home).getCategoriesArrayList()));
        assertEquals(asList("VIP Bow Videos", "Bow Patterns", "Business Guides", "Holiday Bows"), names(new CategoryVIPLocalDb(home).getCategoriesArrayList()));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("home") instanceof HomeFragment);

        // Opening STORE adds its category rows, so the menu is read again before tapping one of
        // them.
        menu(home).get("STORE").performClick();
        menu(home).get("Tools").performClick();
        // Choosing a category shows a fragment whose arguments carry the category name under
        // "param3".
        assertEquals("Tools", shown(home).getArguments().getString("param3"));
        menu(home).get("EXCLUSIVE FOR VIP MEMBERS").performClick();
        List<String> titles = new ArrayList<>(menu(home).keySet());
        int vip = titles.indexOf("EXCLUSIVE FOR VIP MEMBERS");
        // The VIP section lists the VIP categories with two fixed entries among them: "Hair bow
        // made easy" after the third category and TESTIMONIALS last. subList reads the six rows
        // that follow the header.
        assertEquals(asList("VIP Bow Videos", "Bow Patterns", "Business Guides", "Hair bow made easy", "Holiday Bows", "TESTIMONIALS"), titles.subList(vip + 1, vip + 7));
        menu(home).get("Bow Patterns").performClick();
        Intent pdfs = shadowOf(home).getNextStartedActivity();
        assertEquals(VIPMemberPDFActivity.class.getName(), pdfs.getComponent().getClassName());
        // The Bow Patterns row passes its category id, "42" in the stub data, as a string extra.
        assertEquals("42", pdfs.getStringExtra("id"));
        menu(home).get("Hair bow made easy").performClick();
        assertEquals(HowToMakeHairBowActivity.class.getName(), started(home));
        menu(home).get("CONTACT US").performClick();
        assertEquals(ContactUsActivity.class.getName(), started(home));

        // A second start shows the cached categories at once (this one only the cache holds).
        new CategoryLocalDatabase(home).addCategory("Cached Only", "99");
        HomeActivity again = Robolectric.setupActivity(HomeActivity.class);
        menu(again).get("STORE").performClick();
        assertTrue(menu(again).containsKey("Cached Only"));
    }

    @Test
    public void noVipCategoriesStillBuildTheDrawerAndAFailedLoadIsShown() {
        logIn("2", "true");
        // The stub answers the VIP category path with an empty list.
        rule.server.on(StubServer.API + "vip_video_car_cat", request -> Json.data(Json.map("categories", new ArrayList<>())));
        HomeActivity home = home();
        menu(home).get("EXCLUSIVE FOR VIP MEMBERS").performClick();
        List<String> titles = new ArrayList<>(menu(home).keySet());
        // With no VIP categories, the fixed entry follows the header directly.
        assertEquals("Hair bow made easy", titles.get(titles.indexOf("EXCLUSIVE FOR VIP MEMBERS") + 1));

        // A first start (nothing cached) without the server says so and closes its spinner.
        new CategoryLocalDatabase(home).clearTable();
        rule.server.stop();
        Robolectric.setupActivity(HomeActivity.class);
        TestServer.await(() -> "Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void toolbarBackProfileAndLogOut() {
        AppPreferences pref = logIn("1", "false");
        HomeActivity home = home();
        // A user stored with vip_status "false" gets no VIP section.
        assertFalse(menu(home).containsKey("EXCLUSIVE FOR VIP MEMBERS"));
        home.findViewById(R.id.vip).performClick();
        assertEquals(VIPMemberForm.class.getName(), started(home));
        home.findViewById(R.id.search).performClick();
        assertEquals(SearchActivity.class.getName(), started(home));
        home.findViewById(R.id.notificationIcon).performClick();
        assertEquals(Notifications.class.getName(), started(home));
        menu(home).get("TESTIMONIALS").performClick();
        assertTrue(shown(home) instanceof TestimonialsFragment);
        home.findViewById(R.id.logo).performClick();
        assertTrue(shown(home) instanceof HomeFragment);

        menu(home).get("TESTIMONIALS").performClick();
        assertTrue(shown(home) instanceof TestimonialsFragment);
        // The first back press leaves testimonials for home without finishing; only the second
        // back press finishes the screen.
        home.onBackPressed();
        assertTrue(shown(home) instanceof HomeFragment);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // A membership made since: the profile call stores the server's role.
        rule.server.accounts.byId("1").vip = true;
        home = Robolectric.setupActivity(HomeActivity.class);
        TestServer.await(() -> pref.getString("vip_status").equals("true"));

        menu(home).get("LOGOUT").performClick();
        // Confirming the logout dialog starts the login screen, finishes Home, empties customer_id
        // and sets is_login to false.
        tap(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(LogInActivity.class.getName(), started(home));
        assertTrue(home.isFinishing());
        assertEquals("", pref.getString("customer_id"));
        assertFalse(pref.getBoolean("is_login", false));
    }

    private HomeActivity home;

    /** The rate prompt of a new Home, or null. */
    private AlertDialog ratePrompt(String firstLaunch) {
        AppPreferences.getInstance().putString("current_date", firstLaunch);
        home = Robolectric.setupActivity(HomeActivity.class);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog && "Rate App".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static String daysAgo(int days) {
        // Formats the date that lies the given number of days before now as yyyy-MM-dd in the
        // default time zone. days is multiplied by a long constant, so the product is computed as
        // a long.
        return new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() - days * DateUtils.DAY_IN_MILLIS);
    }

    @Test
    public void ratePromptShowsOnTheSixthDayAfterTheFirstLaunchUntilYes() {
        AppPreferences pref = logIn("1", "false");
        // First launches five days ago and seven days ago both give no prompt. Only six days ago
        // brings it up.
        assertNull(ratePrompt(daysAgo(5)));
        assertNull(ratePrompt(daysAgo(7)));
        tap(ratePrompt(daysAgo(6)), DialogInterface.BUTTON_NEGATIVE);
        // Answering No leaves rate_dialogue true, or unset with the default true, so the prompt
        // comes back on the next qualifying start.
        assertTrue(pref.getBoolean("rate_dialogue", true));

        tap(ratePrompt(daysAgo(6)), DialogInterface.BUTTON_POSITIVE);
        // Answering Yes writes false and opens the store listing through ACTION_VIEW. The final
        // check shows that no later start prompts again.
        assertFalse(pref.getBoolean("rate_dialogue", true));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.raltavik.bowdabra&hl=en", store.getDataString());
        assertNull(ratePrompt(daysAgo(6)));
    }
}
