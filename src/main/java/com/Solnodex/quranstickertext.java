/*
 * Card view whose main content, returned by getMainView, is a white, right-aligned text view of
 * size 13 in the bundled me_quran2 font; static setters restyle it, and getText and setText read
 * and write its text.
 */
package com.Solnodex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Card view whose text lives in one static TextView shared by every instance, so the static
 * setters act on the view made by the first getMainView call in the current context.
 */
public class quranstickertext extends CardBaseView {

    /**
     * The static setters below do no null check, so getMainView must have run before any of them
     * is called.
     */
    private static TextView textView;
    Typeface typeface;

    public quranstickertext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public quranstickertext(Context context) {
        super(context);
    }

    public static void setAlign(int align) {
        textView.setGravity(align);
    }

    public static void setFontTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    public static void setSize(int size) {
        // The size is taken in scaled pixels, the TextView default unit.
        textView.setTextSize(size);
    }

    public static void setStringTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        textView.setTextColor(Color.parseColor(color));
    }

    public static void setTextAlpha(float alpha) {
        textView.setAlpha(alpha);
    }

    public static void setTextColor(int color) {
        textView.setTextColor(color);
    }

    @Override
    public View getMainView() {
        // Reused only for the same context; a card in another context builds a new view, and the
        // setters then act on that one.
        if (textView != null && textView.getContext() == getContext()) {
            return textView;
        }
        textView = new TextView(getContext());
        textView.setTextSize(13.0f);
        // The font asset is read again each time a new view is built.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/me_quran2.ttf");
        textView.setTypeface(typeface);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.RIGHT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        // Used only when the base view provides a flip image, which is hidden for this text card.
        if (getImageViewFlip() != null) {
            getImageViewFlip().setVisibility(View.GONE);
        }
        return textView;
    }

    public String getText() {
        // Returns null before the first getMainView; setText silently does nothing in that case.
        if (textView != null) {
            return textView.getText().toString();
        }
        return null;
    }

    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }

    }
}
