/*
 * Stores the user's text size as the int "text_size" in a private SharedPreferences file, and
 * picks a default from the screen's smallest side in dp when none is saved. Both getters read the
 * same key, and both setters write it and commit at once, so a value saved through either pair is
 * seen by both getters.
 */
package com.quaretra.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

public final class AppPreferences {
    private Context context;
    private SharedPreferences.Editor editor;
    /**
     * The preferences file is opened in the constructor, so changing this name afterwards has no
     * effect on this instance.
     */
    public String prefsName = "app_shared_pref";
    private SharedPreferences prefs;

    public AppPreferences(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        // One editor is kept for the object's life and reused by each setter.
        this.editor = this.prefs.edit();
    }

    public final int getTextSize() {
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // Smallest side in dp: a 1080x1920 px screen at density 3.0 gives 360 dp, so the default
        // is 16.
        float min = Math.min(displayMetrics.widthPixels / density, displayMetrics.heightPixels / density);
        // Screens of 600 dp or more get a default of 18; a saved value always wins over the
        // default.
        if (min >= 720.0f) {
            return this.prefs.getInt("text_size", 18);
        }
        if (min >= 600.0f) {
            return this.prefs.getInt("text_size", 18);
        }
        return this.prefs.getInt("text_size", 16);
    }

    public final void setTextSize(int size) {
        this.editor.putInt("text_size", size);
        // commit writes to storage before returning, so a following read sees the new size.
        this.editor.commit();
    }

    /**
     * Same default rule and key as getTextSize.
     */
    public final int getTextSizeForScreen() {
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        float min = Math.min(displayMetrics.widthPixels / density, displayMetrics.heightPixels / density);
        if (min >= 720.0f) {
            return this.prefs.getInt("text_size", 18);
        }
        if (min >= 600.0f) {
            return this.prefs.getInt("text_size", 18);
        }
        return this.prefs.getInt("text_size", 16);
    }

    public final void setTextSizeForScreen(int size) {
        this.editor.putInt("text_size", size);
        this.editor.commit();
    }
}
