/*
 * Loads a typeface from the app's assets on the first getInstance call and keeps it in a static
 * field. Later calls reuse that typeface.
 */
package com.utils;

import android.content.Context;
import android.graphics.Typeface;

public final class FontManager {

    public static Typeface typeface;
    static FontManager instance;

    public static FontManager getInstance(Context context) {
        if (instance == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueLTStd-Th.otf");
            instance = new FontManager();
        }
        return instance;
    }

}
