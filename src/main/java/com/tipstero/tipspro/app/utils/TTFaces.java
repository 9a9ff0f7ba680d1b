package com.tipstero.tipspro.app.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/** Typefaces from the app's assets, each created once and cached by its path. */
public class TTFaces {
    private static final HashMap<String, Typeface> cache = new HashMap<>();

    public static Typeface getFont(Context context, String path) {
        Typeface typeface = cache.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            cache.put(path, typeface);
        }
        return typeface;
    }
}
