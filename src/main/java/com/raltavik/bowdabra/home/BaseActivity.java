package com.raltavik.bowdabra.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.squareup.otto.Bus;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.application.BowdabraApplication;
import com.raltavik.bowdabra.manager.AppPreferences;
import com.raltavik.bowdabra.views.MultiStateView;

/**
 * Base for the app's screens: preferences, user id, event bus and the state view, as in
 * BaseFragment.
 */
public class BaseActivity extends AppCompatActivity {
    protected AppPreferences pref;
    protected MultiStateView msv;
    protected String userID;
    protected Bus bus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = AppPreferences.getInstance();
        userID = pref.getString("customer_id");
        bus = BowdabraApplication.bus;
    }

    public BaseActivity getActivity() {
        return this;
    }

    public void addFragment(BaseFragment f, String name) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.home_container, f, name);
        fragmentTransaction.commit();
    }

    /** Shows the fragment in place of the current one; back returns to the one it replaced. */
    public void addFragmentToBackStack(BaseFragment f) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.home_container, f);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
