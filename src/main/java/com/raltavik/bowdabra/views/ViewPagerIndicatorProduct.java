/*
 * Builds one square dot per adapter page, rebuilt from scratch in notifyIndicator. The selected
 * page's dot is pink and the others light gray. initIndicator must run before notifyIndicator,
 * because it stores the pager that notifyIndicator reads. It also registers a page listener that
 * recolors the dots on each swipe.
 */
package com.raltavik.bowdabra.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.raltavik.bowdabra.R;

/**
 * A row of dots under a product's gallery pager, one per page, the current page's dot in pink.
 * initIndicator binds the pager; notifyIndicator redraws the dots after its adapter changes.
 */
public class ViewPagerIndicatorProduct extends LinearLayout {
    private ViewPager viewPager;

    public ViewPagerIndicatorProduct(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void initIndicator(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        notifyIndicator();
    }

    public void notifyIndicator() {
        removeAllViews();
        // With no adapter yet, the row has zero dots.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // 8 dp in pixels. At density 2.0 a dot is 16 px with 8 px margins on each side, so
        // neighbouring dots sit 16 px apart.
        int size = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(new View(getContext()), params);
        }
        // After a rebuild, the current page's dot is colored at once rather than on the next
        // swipe.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(ContextCompat.getColor(getContext(), i == position ? R.color.pink_color : R.color.colorGrayLight));
        }
    }
}
