/*
 * Hosts the main screen: a toolbar, a navigation drawer whose menu mixes fixed entries with store
 * and VIP category names, and a content area that drawer taps fill with fragments or replace with
 * other activities. On create it may show a rate prompt and fills the header from stored
 * preferences. It then loads categories: a cached copy in two local tables builds the drawer at
 * once. The network chain (VIP categories, then products) rewrites those tables, and builds the
 * drawer only when nothing was cached. A parallel profile request refreshes the stored VIP status,
 * and every menu tap goes through onMenuItemClick.
 */
package com.raltavik.bowdabra.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.cmspages.ContactUsActivity;
import com.raltavik.bowdabra.cmspages.FaqActivity;
import com.raltavik.bowdabra.cmspages.HobbyToBizActivity;
import com.raltavik.bowdabra.cmspages.PrivacyPolicyActivity;
import com.raltavik.bowdabra.cmspages.TermAndConditionActivity;
import com.raltavik.bowdabra.domain.GetProfileResponse;
import com.raltavik.bowdabra.domain.Parent;
import com.raltavik.bowdabra.domain.ProductResponse;
import com.raltavik.bowdabra.domain.VIPExclusiveResponse;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.bowdabrastore.BowdabraFragment;
import com.raltavik.bowdabra.home.notifications.Notifications;
import com.raltavik.bowdabra.home.search.SearchActivity;
import com.raltavik.bowdabra.home.testimonials.TestimonialsFragment;
import com.raltavik.bowdabra.home.videos.VideoTutorialFragment;
import com.raltavik.bowdabra.manager.ErrorHandler;
import com.raltavik.bowdabra.manager.FontManager;
import com.raltavik.bowdabra.navigationdrawer.Constant;
import com.raltavik.bowdabra.navigationdrawer.ConstantVIP;
import com.raltavik.bowdabra.navigationdrawer.CouponListingActivity;
import com.raltavik.bowdabra.navigationdrawer.FacebookLiveFragment;
import com.raltavik.bowdabra.navigationdrawer.HowToMakeHairBowActivity;
import com.raltavik.bowdabra.navigationdrawer.NavMenuAdapter;
import com.raltavik.bowdabra.navigationdrawer.NavMenuModel;
import com.raltavik.bowdabra.navigationdrawer.ShareAppRewardsActivity;
import com.raltavik.bowdabra.navigationdrawer.ShareYourMasterPiceActivity;
import com.raltavik.bowdabra.navigationdrawer.SubTitle;
import com.raltavik.bowdabra.navigationdrawer.TitleMenu;
import com.raltavik.bowdabra.vipmember.VIPMemberForm;
import com.raltavik.bowdabra.vipmember.VIPMemberPDFActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as four listeners at once: the Retrofit callback for the VIP category request, the Runnable
 * given to handler, the click listener for the search, logo and notification icons, and the drawer
 * adapter's menu listener.
 */
public class HomeActivity extends BaseActivity implements NavMenuAdapter.MenuItemClickListener,Runnable,View.OnClickListener,
        Callback<VIPExclusiveResponse> {

    private static final int TWEET_COMPOSER_REQUEST_CODE = 100;
    private ImageView notificationIcon;
    private ImageView logo;

    /**
     * Starts a new instance from any context; onResume uses it to reopen this screen after a VIP
     * flow.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, HomeActivity.class);
        context.startActivity(i);
    }

    private DrawerLayout drawer;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private ImageView search;
    private TextView vip;
    Toolbar toolbar;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; onDestroy removes any pending run of this activity from it.
     */
    private Handler handler = new Handler();
    private Call<VIPExclusiveResponse> callvip;
    private Call<GetProfileResponse> callProfile;
    private Endpoint endpoint;
    private CategoryLocalDatabase categoryDb;
    /**
     * Category rows read back from the local store table; getMenuList builds entries from them and
     * onMenuItemClick matches taps against them, so both must see the same names.
     */
    List<ParentLocal> categoriesArrayListFromLocal = new ArrayList<>();
    /**
     * Appended to from the product response; the drawer itself is built from the local lists, not
     * from this one.
     */
    List<Parent> categoriesArrayList = new ArrayList<>();
    private CategoryVIPLocalDb categoryVipDb;
    /**
     * VIP rows read back from the local VIP table, used the same way as the store list above.
     */
    List<ParentLocal> categoriesArrayListvipFromLocal = new ArrayList<>();
    List<Parent> categoriesArrayListvip = new ArrayList<>();
    private ProgressDialog dialog;
    /**
     * True when no cached menu existed at start, so the product callback builds the drawer.
     */
    private boolean buildMenuOnLoad = false;
    boolean doubleBackToExitPressedOnce = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //code for analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logs one select-content event on every creation; the parameter values are fixed
        // literals, not the stored user details.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "customer_email");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "fnamelname");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Notification_Click_Event");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        long timestamp = System.currentTimeMillis();

        categoryDb = new CategoryLocalDatabase(this);
        categoryVipDb = new CategoryVIPLocalDb(this);
        // Formatting and then parsing with the same pattern drops the time of day, so both dates
        // below fall at midnight.
        String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(timestamp);

        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Stays 0 if the stored date fails to parse, which keeps the rate prompt hidden.
        long TimeDifferenceInDays = 0;
        try {
            Date date1 = myFormat.parse(pref.getString("current_date"));
            Date date2 = myFormat.parse(todayDate);
            // The rate prompt appears only when today is exactly six whole days after the stored
            // "current_date" (the first launch). Both dates parse to midnight, so a six-day gap
            // gives 6 × 86,400,000 = 518,400,000 ms, and toDays returns 6.
            long diff = date2.getTime() - date1.getTime();
            TimeDifferenceInDays = TimeUnit.MILLISECONDS.toDays(diff);
            Log.d("TimeDifference", String.valueOf(diff));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A missing rate_dialogue flag counts as true. No only dismisses, so the flag stays true
        // and the prompt returns on every creation during that same sixth day; only Yes turns it
        // off.
        if ( pref.getBoolean("rate_dialogue",true) && TimeDifferenceInDays==6 ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Rate App");
            builder.setMessage("We’d love to know your experience.\nRate our app.");

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Cleared before the store page opens, so the prompt never returns even if the
                    // user backs out without rating.
                    pref.putBoolean("rate_dialogue",false);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.raltavik.bowdabra&hl=en"));
                    startActivity(intent);

                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Not cancelable, so back or an outside tap cannot close it; one of the two buttons
            // must be pressed.
            builder.setCancelable(false);
            AlertDialog alert = builder.create();

            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            alert.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                 public void onShow(DialogInterface dialog) {


                }
            });

            alert.show();
        }

        // Registered before the layout is set; onDestroy unregisters, so the pair spans the
        // activity's whole life.
        bus.register(this);
        setContentView(R.layout.activity_home);

        vip = findViewById(R.id.vip);
        // The badge shows only when vip_status is exactly the string true; onResume sets its
        // visibility again on every resume.
        if(pref.getString("vip_status").equals("true")) {
            vip.setVisibility(View.VISIBLE);
        }else {
            vip.setVisibility(View.GONE);
        }
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VIPMemberForm.start(HomeActivity.this);
            }
        });
        FontManager.setFontMedium(vip);

        final TextView name = findViewById(R.id.name);
        final TextView email = findViewById(R.id.email);

        //user account details
        String fname=pref.getString("fname");
        String lname=pref.getString("lname");
        String customerEmail=pref.getString("customer_email");
        name.setText("Hello "+fname+"!");
        email.setText(customerEmail);

        FontManager.setFontMedium(name);
        FontManager.setFontMedium(vip);

        //UI
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        search = findViewById(R.id.search);
        logo = findViewById(R.id.logo);

        //code for notification
        notificationIcon = findViewById(R.id.notificationIcon);
        search.setOnClickListener(this);
        logo.setOnClickListener(this);
        notificationIcon.setOnClickListener(this);

        //UI END

        //navigation drawer
        drawer = findViewById(R.id.drawer);
        // The toggle ties the toolbar's navigation icon to the drawer; syncState runs after the
        // listener is attached so the icon matches the drawer's current closed state.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        //navigation drawer END
        //navigation drawer menu
        endpoint = ApiClient.getClient().create(Endpoint.class);
        // Both category tables empty means there is no cached menu yet. The spinner stays up and
        // buildMenuOnLoad is true, so the product callback builds the drawer once the data is written.
        if(categoryDb.getCategoriesArrayList().size() == 0 && categoryVipDb.getCategoriesArrayList().size() == 0){
            try {
                // Wrapped in try so a failure to create or show the spinner does not stop the
                // requests below; dialog then stays null and every later dismiss is guarded the
                // same way.
                dialog = new ProgressDialog(getActivity());
                dialog.setMessage("Please wait...");
                dialog.setCancelable(true);
                dialog.show();
            } catch (Exception e){

            }
            callvip = endpoint.getVIPExclusiveResponse();
            callvip.enqueue(this);
            buildMenuOnLoad = true;
        }else {
            // With a cache, the drawer is built at once from the stored rows. The VIP and product
            // requests still run and rewrite the tables for the next start, but with
            // buildMenuOnLoad false they do not rebuild the drawer.
            buildMenuOnLoad = false;
            categoriesArrayListvipFromLocal = categoryVipDb.getCategoriesArrayList();
            categoriesArrayListFromLocal = categoryDb.getCategoriesArrayList();
            callvip = endpoint.getVIPExclusiveResponse();
            callvip.enqueue(this);
            setNavigationDrawerMenu();
        }
        // Runs in both branches, independently of the category chain.
        executeGetProfile();

    }

    @Override
    public void onResponse(Call<VIPExclusiveResponse> call, Response<VIPExclusiveResponse> response) {
        // On the cached path dialog was never created, so isShowing throws and the empty catch
        // absorbs it; both failure callbacks use the same guard.
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e){

        }
        // A failed or empty VIP response only dismisses the spinner: the product request is never
        // sent, so on a first run the drawer stays unbuilt.
        if (response.isSuccessful() && response.body() != null) {
            categoriesArrayListvip = response.body().getData().getCategories();
            // The VIP table is cleared and refilled in response order, storing each category's
            // name and its term id as text.
            categoryVipDb.clearTable();
            for (int i = 0; i < categoriesArrayListvip.size(); i++) {
                categoryVipDb.addCategory(categoriesArrayListvip.get(i).getName(), String.valueOf(categoriesArrayListvip.get(i).getTermId()));
            }
            // The product request is sent once the VIP categories are written, also when the VIP
            // list comes back empty.
            endpoint.getProductResponse().enqueue(new Callback<ProductResponse>() {
                @Override
                public void onResponse(Call<ProductResponse> call, Response<ProductResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        categoryDb.clearTable();
                        // The drawer build sits inside the loop and fires on the last index: with
                        // three categories it runs when i is 2, since 2 + 1 == 3. An empty
                        // category list skips the loop, so the lists are neither reread nor the
                        // drawer built.
                        for (int i = 0; i < response.body().getData().getCategories().size(); i++) {
                            categoriesArrayList.add(response.body().getData().getCategories().get(i).getParent());
                            categoryDb.addCategory(response.body().getData().getCategories().get(i).getParent().getName(), String.valueOf(response.body().getData().getCategories().get(i).getParent().getTermId()));
                            if(i+1 == response.body().getData().getCategories().size()){
                                // Both lists are reread from the tables rather than taken from the
                                // response, so the drawer shows exactly what is stored.
                                categoriesArrayListvipFromLocal = categoryVipDb.getCategoriesArrayList();
                                categoriesArrayListFromLocal = categoryDb.getCategoriesArrayList();
                                if(buildMenuOnLoad){
                                    setNavigationDrawerMenu();
                                }

                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProductResponse> call, Throwable t) {
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e){

                    }
                    // A cancelled call returns quietly; any other failure goes to ErrorHandler.
                    if (call.isCanceled())
                        return;
                    ErrorHandler.handleError(getActivity(), t);
                }
            });
        }
    }

    @Override
    public void onFailure(Call<VIPExclusiveResponse> call, Throwable t) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e){

        }
        if (call.isCanceled())
            return;
        ErrorHandler.handleError(getActivity(), t);
    }

    /**
     * Builds the drawer list and opens the first entry's screen. getMenuList runs while the
     * adapter is constructed, which sets the menu field before menu.get(0) reads it; an empty menu
     * would fail at that read.
     */
    private void setNavigationDrawerMenu() {
        NavMenuAdapter menuAdapter = new NavMenuAdapter(this, getMenuList(), this);
        RecyclerView rv_menu = (RecyclerView) findViewById(R.id.main_nav_menu_recyclerview);
        rv_menu.setAdapter(menuAdapter);

        rv_menu.setLayoutManager(new LinearLayoutManager(this));
        rv_menu.setAdapter(menuAdapter);

        // Marks the first top-level title as selected and routes it through onMenuItemClick, so
        // the content area starts on that entry.
        menuAdapter.selectedItemParent = menu.get(0).menuTitle;
        onMenuItemClick(menuAdapter.selectedItemParent);
        menuAdapter.notifyDataSetChanged();
    }
    ArrayList<NavMenuModel> menu;
    /**
     * Turns the navigation model into title and sub-title groups. An entry with no sub-menu gets
     * an empty list. The store and VIP groups ignore their fixed sub-entries and list the cached
     * categories with a suffix; every other group copies its own sub-entry titles.
     */
    private List<TitleMenu> getMenuList() {

        List<TitleMenu> titleMenus = new ArrayList<TitleMenu>();
        // vip_status equal to true selects Constant's menu; any other value selects ConstantVIP's.
        if(pref.getString("vip_status").equals("true")) {
            menu = Constant.getMenuNavigasi();
        }else{
            menu = ConstantVIP.getMenuNavigasi();
        }
        for(int i = 0; i < menu.size(); i++){
            ArrayList<SubTitle> subTitles = new ArrayList<>();
            if(menu.get(i).subMenu.size() > 0){
                // suffixes tell onMenuItemClick which category list an entry belongs to
                if(menu.get(i).menuTitle.equals("STORE")){
                    for(int j=0;j<categoriesArrayListFromLocal.size();j++) {
                        // For a category named Bows the entry text becomes Bowsdynamicstore; the
                        // adapter receives this full string and passes it back on tap.
                        SubTitle subTitle = new SubTitle(categoriesArrayListFromLocal.get(j).getName() + "dynamicstore");
                        subTitles.add(subTitle);
                    }
                }else if(menu.get(i).menuTitle.equals("EXCLUSIVE FOR VIP MEMBERS")){
                    for(int j=0;j<categoriesArrayListvipFromLocal.size();j++) {
                        SubTitle subTitle = new SubTitle(categoriesArrayListvipFromLocal.get(j).getName() + "vipBenefits");
                        subTitles.add(j, subTitle);
                    }
                    // The entry goes fourth, or last when there are fewer than three VIP categories.
                    subTitles.add(Math.min(3, subTitles.size()), new SubTitle("Hair bow made easy"+ "vipBenefits"));

                }else{
                    for(int j = 0; j < menu.get(i).subMenu.size(); j++) {
                        SubTitle subTitle = new SubTitle(menu.get(i).subMenu.get(j).subMenuTitle);
                        subTitles.add(subTitle);
                    }
                }

            }
            TitleMenu titleMenu = new TitleMenu(menu.get(i).menuTitle, subTitles, menu.get(i).menuIconDrawable);
            titleMenus.add(titleMenu);
        }

        return titleMenus;
    }

    /**
     * Routes a tapped title. The suffix checks sit inside the menu loop but return on the first
     * pass, so they act once, and with an empty menu nothing is routed. A plain title is compared
     * with each top-level entry and, failing that, with its sub-entries, and the drawer closes at
     * the end.
     */
    @Override
    public void onMenuItemClick(String title) {
        Log.w("clickValue", title);
        for(int i = 0; i < menu.size(); i++){

            if(title.contains("dynamicstore")){
                for(int k = 0; k < categoriesArrayListFromLocal.size(); k++){
                    // Both suffixes are stripped before comparing, so Bowsdynamicstore becomes
                    // Bows; every stored category with that name opens its own store fragment.
                    if(categoriesArrayListFromLocal.get(k).getName().equals(title.replace("dynamicstore", "").replace("vipBenefits",""))){
                        addFragment(BowdabraFragment.newInstance("bstore",categoriesArrayListFromLocal.get(k).getTermId().toString(),categoriesArrayListFromLocal.get(k).getName(),"bowdabrastore"),"");
                    }
                }
                if(drawer != null) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                return;
            }else if(title.contains("vipBenefits")){
                for(int k = 0; k < categoriesArrayListvipFromLocal.size(); k++){
                    if(categoriesArrayListvipFromLocal.get(k).getName().equals(title.replace("dynamicstore", "").replace("vipBenefits",""))){
                        VIPMemberPDFActivity.start(this,categoriesArrayListvipFromLocal.get(k).getTermId().toString(),categoriesArrayListvipFromLocal.get(k).getName());
                    }
                }
                // The hair bow entry has no stored category, so the loop above matches nothing for
                // it and this check opens the tutorial screen instead.
                if(title.contains("Hair bow made easy")){
                    startActivity(new Intent(this, HowToMakeHairBowActivity.class));
                }
                if(drawer != null) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                return;
            }
            // A top-level title not listed in the switch matches no case and does nothing.
            if(title.equals(menu.get(i).menuTitle)){
                switch (title){
                    case "HOME" : addFragment(HomeFragment.newInstance("",""),"home"); break;
                    case "FACEBOOK LIVE VIDEOS" : addFragment(FacebookLiveFragment.newInstance("",""),""); break;
                    case "SHARE THE APP GET REWARDS" : ShareAppRewardsActivity.start(this); break;
                    case "OUR RECOMMENDATIONS" : addFragment(BowdabraFragment.newInstance("rstore","","",""),""); break;
                    case "TESTIMONIALS" : addFragment(TestimonialsFragment.newInstance("",""),""); break;
                    case "MY REWARDS" : CouponListingActivity.start(this); break;
                    case "HOBBY 2 BIZ" : HobbyToBizActivity.start(this); break;
                    case "SHARE YOUR MASTERPIECE" : ShareYourMasterPiceActivity.start(this); break;
                    case "TERMS & CONDITIONS" : TermAndConditionActivity.start(this); break;
                    case "FAQ" : FaqActivity.start(this); break;
                    case "PRIVACY POLICY" : PrivacyPolicyActivity.start(this); break;
                    case "CONTACT US" : ContactUsActivity.start(this); break;
                    case "RATE THE APP" : Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.raltavik.bowdabra&hl=en"));
                        startActivity(intent); break;
                    case "LOGOUT" :
                        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                        builder.setTitle("Logout");
                        builder.setMessage("Are you sure, you want to logout?");

                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                drawer.closeDrawers();
                                // Order: the login flag is cleared, the login screen started, all
                                // preferences wiped, then this activity finished so back cannot
                                // return here.
                                pref.putBoolean("is_login", false);
                                LogInActivity.start(HomeActivity.this);
                                pref.clear();
                                finish();
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                drawer.closeDrawers();
                                dialog.dismiss();
                            }
                        });
                        builder.setCancelable(false);
                        AlertDialog alert = builder.create();

                        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                        alert.setOnShowListener(new DialogInterface.OnShowListener() {

                            @Override
                            public void onShow(DialogInterface dialog) {

                            }
                        });
                        alert.show();
                        break;
                }
            }else{
                // A matching sub-entry opens the video list only when it is exactly Videos; any
                // other matching sub-entry opens the article list.
                for(int j = 0; j < menu.get(i).subMenu.size(); j++){
                    if(title.equals(menu.get(i).subMenu.get(j).subMenuTitle)){
                        if(title.equals("Videos")){
                            addFragment(VideoTutorialFragment.newInstance("video",""), "");
                        }else{
                            addFragment(VideoTutorialFragment.newInstance("article",""), "");
                        }
                        break;
                    }
                }
            }
        }

        if(drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }

    }

    @Override
    public void onBackPressed() {
        // With an empty back stack and no fragment tagged home, back shows the home fragment
        // instead of leaving; once home is present, back takes the default path.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0){
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("home");
            if(fragment == null) {
                addFragment(new HomeFragment(), "home");
            }else{
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            drawer.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void run() {
        doubleBackToExitPressedOnce=false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending run of this Runnable so it cannot execute after the activity is gone.
        handler.removeCallbacks(this);
        bus.unregister(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(pref.getString("vip_status").equals("true")) {
            vip.setVisibility(View.GONE);
        }else{
            vip.setVisibility(View.VISIBLE);
        }

        // The flag is reset before a new instance starts, so that instance's own onResume does not
        // start yet another one.
        if(pref.getString("from_vip").equals("true")){
            pref.putString("from_vip","false");
            HomeActivity.start(this);
        }
    }
    /**
     * Fetches the profile for the stored customer id and saves its VIP role value as vip_status,
     * which the header badge, the menu choice and onResume read. Failures are ignored, leaving the
     * previous value in place.
     */
    private void executeGetProfile() {
        String customer_id=pref.getString("customer_id");
        callProfile = endpoint.getProfile(customer_id);
        callProfile.enqueue(new Callback<GetProfileResponse>() {
            @Override
            public void onResponse(Call<GetProfileResponse> call, Response<GetProfileResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Views already set are not refreshed here; the new value takes effect on
                    // later reads such as the next onResume or menu build.
                    pref.putString("vip_status",response.body().getData().getCustomer().getRoles().getVip_free_member());
                }
            }

            @Override
            public void onFailure(Call<GetProfileResponse> call, Throwable t) {
                if (call.isCanceled())
                    return;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search) {
            SearchActivity.start(this);
        } else if (view.getId() == R.id.notificationIcon) {
            Notifications.start(this);
        }else if (view.getId() == R.id.logo) {
             addFragment(HomeFragment.newInstance("",""), "home");
        }
    }

}
