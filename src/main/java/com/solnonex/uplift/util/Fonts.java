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
        String name = "Gotham-Bold.otf";
        return lazyLoad(name);
    }

    public Typeface GOTHAM_MEDIUM() {
        String name = "Gotham-Medium.otf";
        return lazyLoad(name);
    }

    public Typeface GOTHAM_BOOK() {
        String name = "Gotham-Book.otf";
        return lazyLoad(name);
    }

    public Typeface GOTHAM_LIGHT() {
        String name = "Gotham-Light.otf";
        return lazyLoad(name);
    }

    public Typeface GOTHAM_NARROW_BOOK() {
        String name = "GothamNarrow-Book.otf";
        return lazyLoad(name);
    }

    private Typeface lazyLoad(String filename) {
        if (mFontCache.get(filename) == null) {
            Typeface font = Typeface.createFromAsset(App.getAppContext().getAssets(), filename);
            mFontCache.put(filename, font);
        }
        return mFontCache.get(filename);
    }
}
