/*
 * A sticker whose main view is one TextView kept in a static field and styled with a bundled font,
 * white text and vertically centered gravity. getMainView builds or reuses that view. The instance
 * getters and setters and the static style setters all act on that single shared view.
 */
package com.Solnodex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class CardTextView extends StickerView {
    /**
     * Because it is static, every instance and every static setter touches the most recently built
     * view. The static setters throw NullPointerException until getMainView has run once.
     */
    private static TextView sharedTextView;
    Typeface typeface;

    public CardTextView(Context context) {

        super(context);

    }

    /**
     * The view is built once per context and then returned to every CardTextView of that context.
     * A View can have only one parent, so only one of these can be attached at a time.
     */
    public final View getMainView() {
        if (sharedTextView != null && sharedTextView.getContext() == getContext()) {
            return sharedTextView;
        }

        sharedTextView = new TextView(getContext());

        sharedTextView.setTextSize(14f);
        // The typeface field is set only when a new view is built; on reuse it keeps whatever it
        // held.
        typeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/me_quran2.ttf");

        sharedTextView.setTypeface(typeface);

        sharedTextView.setTextColor(Color.WHITE);
        sharedTextView.setGravity(Gravity.CENTER_VERTICAL);

        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fl.gravity = Gravity.CENTER;
        sharedTextView.setLayoutParams(fl);

        // The flip image from StickerView is hidden when it is present.
        if (getImageViewFlip() != null) {
            getImageViewFlip().setVisibility(View.GONE);
        }

        return sharedTextView;
    }

    public final String getText() {
        if (sharedTextView != null) {
            return sharedTextView.getText().toString();
        }
        return null;
    }

    public final void setText(String cardsTextCopy) {
        if (sharedTextView != null) {
            sharedTextView.setText(cardsTextCopy);
        }
    }

    /**
     * value is used as both the x and y offset of an opaque black shadow, so setShadowLayer(4f,
     * 2f) gives radius 4 and offset (2, 2).
     */
    public static void setShadowLayer(float radius, float value) {
        sharedTextView.setShadowLayer(radius, value, value, 0xFF000000);
    }

    public static void setAlign(int align) {
        sharedTextView.setGravity(align);
    }

    public static void setFontTypeface(Typeface typeface) {
        sharedTextView.setTypeface(typeface);
    }

    public static void setSize(int size) {
        sharedTextView.setTextSize(size);
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
     * IllegalArgumentException on anything it cannot parse.
     */
    public static void setStringTextColor(String color) {
        sharedTextView.setTextColor(Color.parseColor(color));
    }

    public static void setTextAlpha(float alpha) {
        sharedTextView.setAlpha(alpha);
    }

    public static void setTextColor(int color) {
        sharedTextView.setTextColor(color);
    }
}
