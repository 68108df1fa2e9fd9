/*
 * Loads font files from the app's assets "fonts/" folder as Typeface objects and applies them to
 * TextViews. Loaded faces are kept in a small LRU cache keyed by file name, so each file is
 * usually read only once. initialize must run before any other call, because it supplies the
 * AssetManager and creates the cache that getTypeface reads. Each setter resolves one Typeface and
 * applies it to every non-null view it is given.
 */
package com.raltavik.bowdabra.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;
import android.widget.TextView;

public final class FontManager {
    private static AssetManager mAssetManager;
    /**
     * Capacity 6 counts entries, since LruCache treats each entry as size one by default; the
     * constants name only four distinct files, so all of them fit without eviction.
     */
    private static LruCache<String, Typeface> mCache;

    /**
     * Thin and Light point to the same file, as do Regular and Medium, and Bold and Black, so each
     * of those pairs renders identically.
     */
    public static final String FONT_THIN = "open-sans.light.ttf";
    public static final String FONT_LIGHT = "open-sans.light.ttf";
    public static final String FONT_REGULAR = "open-sans.regular.ttf";
    public static final String FONT_MEDIUM = "open-sans.regular.ttf";
    public static final String FONT_BOLD = "open-sans.bold.ttf";
    public static final String FONT_BLACK = "open-sans.bold.ttf";

    public static void initialize(Context c) {
        mAssetManager = c.getAssets();
        mCache = new LruCache<String, Typeface>(6);
    }

    public static Typeface getTypeface(String font) {
        // On a miss, such as the first call with FONT_BOLD, the file "fonts/open-sans.bold.ttf" is
        // read and cached. Later calls with that name return the same object.
        Typeface tf = mCache.get(font);
        if (tf == null) {
            tf = Typeface.createFromAsset(mAssetManager, "fonts/" + font);
            mCache.put(font, tf);
        }
        return tf;
    }

    /**
     * The face is looked up once for the whole varargs array. Null entries are skipped, so views
     * that may be absent from the current layout can be passed.
     */
    public static void setFont(String font, TextView... textViews) {
        Typeface tf = getTypeface(font);
        for (TextView tv : textViews) {
            if (tv != null)
                tv.setTypeface(tf);
        }
    }

    public static void setFontThin(TextView... textViews) {
        final Typeface tf = getTypeface(FONT_THIN);
        for (TextView tv : textViews) {
            if (tv != null)
                tv.setTypeface(tf);
        }
    }

    public static void setFontLight(TextView... textViews) {
        final Typeface tf = getTypeface(FONT_LIGHT);
        for (TextView tv : textViews) {
            if (tv != null)
                tv.setTypeface(tf);
        }
    }

    public static void setFontRegular(TextView... textViews) {
        final Typeface tf = getTypeface(FONT_REGULAR);
        for (TextView tv : textViews) {
            if (tv != null)
                tv.setTypeface(tf);
        }
    }

    public static void setFontMedium(TextView... textViews) {
        final Typeface tf = getTypeface(FONT_MEDIUM);
        for (TextView tv : textViews) {
            if (tv != null)
                tv.setTypeface(tf);
        }
    }

    public static void setFontBold(TextView... textViews) {
        final Typeface tf = getTypeface(FONT_BOLD);
        for (TextView tv : textViews) {
            if (tv != null)
                tv.setTypeface(tf);
        }
    }
    public static void setFontBlack(TextView... textViews) {
        final Typeface tf = getTypeface(FONT_BLACK);
        for (TextView tv : textViews) {
            if (tv != null)
                tv.setTypeface(tf);
        }
    }
}
