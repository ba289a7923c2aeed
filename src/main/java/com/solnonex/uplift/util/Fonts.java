/*
 * Loads the app's font files from assets on demand and keeps each Typeface in a concurrent map
 * keyed by filename. Callers reach the single instance through get() and ask for a named font.
 */
package com.solnonex.uplift.util;

import android.graphics.Typeface;

import com.solnonex.uplift.App;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class Fonts {
    private static final Fonts INSTANCE = new Fonts();
    public static Fonts get() { return INSTANCE; }

    private ConcurrentMap<String, Typeface> mFontCache = new ConcurrentHashMap<>();

    private Fonts() {}

    // Font accessors

    public Typeface GOTHAM_BOLD() {
        return lazyLoad("Gotham-Bold.otf");
    }

    public Typeface GOTHAM_MEDIUM() {
        return lazyLoad("Gotham-Medium.otf");
    }

    public Typeface GOTHAM_BOOK() {
        return lazyLoad("Gotham-Book.otf");
    }

    public Typeface GOTHAM_LIGHT() {
        return lazyLoad("Gotham-Light.otf");
    }

    public Typeface GOTHAM_NARROW_BOOK() {
        return lazyLoad("GothamNarrow-Book.otf");
    }

    private Typeface lazyLoad(String filename) {
        // After the first load, the same filename returns the cached Typeface instead of reading
        // the asset again.
        if (mFontCache.get(filename) == null) {
            Typeface font = Typeface.createFromAsset(App.getAppContext().getAssets(), filename);
            mFontCache.put(filename, font);
        }
        return mFontCache.get(filename);
    }
}
