/*
 * Hosts two tabs, Videos and Instructions, in a ViewPager tied to a TabLayout. newInstance stores
 * two string arguments that onCreate reads back; the first chooses which tab starts selected
 * ("video" picks the first, anything else the second). onViewCreated gives the tabs from index 1
 * onward a custom title view and reaches into the TabLayout's internal fields by reflection to
 * paint the selection indicator pink.
 */
package com.raltavik.bowdabra.home.videos;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.home.BaseFragment;
import com.raltavik.bowdabra.home.tutorials.TutorialsFragment;

import java.lang.reflect.Field;

public class VideoTutorialFragment extends BaseFragment {

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private TabLayout tabLayout;
    private ViewPager viewPager;


    public VideoTutorialFragment() {
        // Required empty public constructor
    }

    public static VideoTutorialFragment newInstance(String param1, String param2) {
        VideoTutorialFragment fragment = new VideoTutorialFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_video_tutorial, container, false);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Starts at index 1, so only the Instructions tab gets the inflated custom view; the first
        // tab keeps the default look. Selecting each tab here is overridden by the selection that
        // follows.
        for (int i = 1; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.tab_layout, tabLayout, false);
            TextView tabTextView = (TextView) relativeLayout.findViewById(R.id.tab_title);
            tabTextView.setText(tab.getText());
            tab.setCustomView(relativeLayout);
            tab.select();
        }
        // Compares against mParam1, which is only set when arguments were supplied.
        if (mParam1.equals("video"))
            tabLayout.getTabAt(0).select();
        else
            tabLayout.getTabAt(1).select();
        try {
            // The indicator paint is not exposed by TabLayout, so the private mTabStrip and its
            // mSelectedIndicatorPaint are read by reflection; if either field is absent or
            // inaccessible, the exception is printed and the indicator keeps its default paint.
            Field field = tabLayout.getClass().getDeclaredField("mTabStrip");
            field.setAccessible(true);
            Object mTabStrip = field.get(tabLayout);
            Field field1 = mTabStrip.getClass().getDeclaredField("mSelectedIndicatorPaint");
            field1.setAccessible(true);
            Paint mSelectedIndicatorPaint = (Paint) field1.get(mTabStrip);

            // All three stops share the same colour, so the gradient paints one solid pink.
            int colors[] = {
                    ContextCompat.getColor(getActivity(), R.color.pink_color),
                    ContextCompat.getColor(getActivity(), R.color.pink_color),
                    ContextCompat.getColor(getActivity(), R.color.pink_color)
            };
            // Horizontal gradient across 200 pixels, mirrored beyond that width.
            Shader shder = new LinearGradient(0, 0, 200f, 0, colors, null, Shader.TileMode.MIRROR);
            mSelectedIndicatorPaint.setShader(shder);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Page i shows fragments[i] titled titles[i]; both arrays hold two entries in the same order.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        private String[] titles = new String[]{"Videos", "Instructions"};
        /**
         * Both pages are created once with the adapter, so getItem returns the same instance each
         * time it is asked for a position.
         */
        private Fragment[] fragments = new Fragment[]{VideosFragment.newInstance("", ""),
                TutorialsFragment.newInstance("", "")};

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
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
