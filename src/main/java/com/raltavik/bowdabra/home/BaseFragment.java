/*
 * Base for the app's fragments: on creation it copies the stored customer id, hash key and the
 * application's event bus into protected fields for subclasses, and it swaps child fragments into
 * the home container after clearing the child back stack.
 */
package com.raltavik.bowdabra.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.squareup.otto.Bus;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.application.BowdabraApplication;
import com.raltavik.bowdabra.manager.AppPreferences;
import com.raltavik.bowdabra.views.MultiStateView;

public class BaseFragment extends Fragment {
    protected AppPreferences pref;
    protected MultiStateView msv;
    protected String userID,hashKey;
    protected Bus bus;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, so a later login or logout is seen only by fragments created afterward.
        pref= AppPreferences.getInstance();
        userID=pref.getString("customer_id");
        hashKey = pref.getString("hash_key");
        bus= BowdabraApplication.bus;
    }

    public void addFragment(BaseFragment f, String name) {
        // popBackStack only queues a pop, so the count stays fixed through the loop and one pop is
        // queued per entry.
        for (int i = 0; i < getChildFragmentManager().getBackStackEntryCount(); ++i) {
            getChildFragmentManager().popBackStack();
        }

        // Add the new tab fragment
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Not added to the back stack, so the child stack ends up empty.
        fragmentTransaction.replace(R.id.home_container, f,name);
        fragmentTransaction.commit();
    }
}
