/*
 * Hosts a two-page tab pager: a store page and a recommendations page, both built by the inner
 * adapter. newInstance packs four strings into the arguments and onCreate reads them back.
 * onViewCreated then builds the pager from those values, so onCreate must run first. The first
 * string picks the tab shown at start, and the second and third are passed to the store page. The
 * view setup also widens the second tab, gives it a custom title view, tints the selection
 * indicator and opens a disclosure dialog when the disclosure text is tapped.
 */
package com.raltavik.bowdabra.home.bowdabrastore;

import android.app.AlertDialog;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.home.BaseFragment;
import com.raltavik.bowdabra.manager.FontManager;

import java.lang.reflect.Field;

public class BowdabraFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    /**
     * Set only in onCreate and left null when there are no arguments; mParam2 and mParam3 are read
     * when the pager adapter is constructed in onViewCreated.
     */
    private String mParam1;
    private String mParam2;
    private String mParam3;
    private String mParam4;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * The last three are rebound each time the disclosure dialog is built.
     */
    private TextView disclosureText,disclosureDeText,okText,text;

    private AlertDialog alertDialog;

    public static BowdabraFragment newInstance(String param1, String param2,String param3,String param4) {
        BowdabraFragment fragment = new BowdabraFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all four parameters stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getString(ARG_PARAM4);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bowdabra, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout = view.findViewById(R.id.tabLayout);
        disclosureText = view.findViewById(R.id.disclosureText);
        FontManager.setFontBold(disclosureText);

        viewPager = view.findViewById(R.id.pager);
        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, titled from getPageTitle, so it has
        // to follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        // The TabLayout's first child is the strip holding one view per tab, and index 1 is the
        // second tab; with weight 1.3 beside a tab of weight 1, it takes 1.3/2.3, about 57%, of
        // the width.
        LinearLayout tabStrip = ((LinearLayout)tabLayout.getChildAt(0));
        LinearLayout tabTextContainer = ((LinearLayout) tabStrip.getChildAt(1));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabTextContainer.getLayoutParams();
        layoutParams.weight = 1.3f;
        tabTextContainer.setLayoutParams(layoutParams);


        // Starting at 1 leaves the first tab with its default view; with two pages only the second
        // tab gets the inflated layout, and its select() here is overridden just below.
        for(int i=1;i<tabLayout.getTabCount();i++){

            TabLayout.Tab tab = tabLayout.getTabAt(i);

            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.tab_layout, tabLayout, false);

            TextView tabTextView = (TextView) relativeLayout.findViewById(R.id.tab_title);
            tabTextView.setText(tab.getText());
            tab.setCustomView(relativeLayout);
            tab.select();

        }

        // "bstore" opens the store page (index 0); any other value opens the recommendations page
        // (index 1).
        if(mParam1.equals("bstore")) {
            tabLayout.getTabAt(0).select();
        }else {
            tabLayout.getTabAt(1).select();
        }


        // Tint the selected tab indicator through the tab strip's private paint
        try {
            // Reaches TabLayout's private mTabStrip and then its mSelectedIndicatorPaint by name;
            // if either field is not found, the stack trace is printed and the indicator keeps its
            // default paint.
            Field field = tabLayout.getClass().getDeclaredField("mTabStrip");
            field.setAccessible(true);
            Object mTabStrip = field.get(tabLayout);
            Field paintField = mTabStrip.getClass().getDeclaredField("mSelectedIndicatorPaint");
            paintField.setAccessible(true);
            Paint mSelectedIndicatorPaint = (Paint) paintField.get(mTabStrip);

            // All three stops use the same colour, so the gradient paints one solid colour across
            // the indicator.
            int[] color = new int[]{ContextCompat.getColor(getActivity(),R.color.pink_color),
                    ContextCompat.getColor(getActivity(),R.color.pink_color),
                    ContextCompat.getColor(getActivity(),R.color.pink_color)};

            // Null positions spread the three colours evenly from x=0 to x=200, and MIRROR repeats
            // that span beyond 200 pixels.
            Shader shader = new LinearGradient(0, 0, 200,
                    0, color , null, Shader.TileMode.MIRROR);
            mSelectedIndicatorPaint.setShader(shader);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        disclosureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disclosureDialog();
            }
        });


    }

    /**
     * Builds a new dialog on every tap and stores it in alertDialog so the OK listener can dismiss
     * that same instance.
     */
    private void disclosureDialog() {

        // Inflated without a parent, since the dialog attaches the view itself through setView.
        View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_disclosure,null);

        alertDialog = new AlertDialog.Builder(getActivity()).create();

        text = sheetView.findViewById(R.id.text);
        disclosureDeText = sheetView.findViewById(R.id.disclosureDeText);
        okText = sheetView.findViewById(R.id.okText);

        FontManager.setFontBold(text);
        FontManager.setFontMedium(disclosureDeText,okText);

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setView(sheetView);
        alertDialog.show();

    }

    /**
     * Non-static so that its field initializers can read the outer mParam2 and mParam3; each page
     * fragment is created once, and getItem returns that same instance.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Titles are indexed like fragments: position 0 is the store and position 1 is the
         * recommendations.
         */
        private String[] titles = {"Bowdabra Store", "Our Recommendations"};
        private Fragment[] fragments = { BowdabraStoreFragment.newInstance("",mParam2,mParam3), BowdabraRecommendsFragment.newInstance("","")
        };

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }




}
