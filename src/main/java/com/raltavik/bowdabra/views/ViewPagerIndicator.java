package com.raltavik.bowdabra.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home banner pager's row of dots: the same indicator as ViewPagerIndicatorProduct.
 */
public class ViewPagerIndicator extends ViewPagerIndicatorProduct {

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
