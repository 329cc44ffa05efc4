// Stand-in for com.google.android.libraries.places.api.model.AutocompletePrediction (Places SDK for Android).
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public class AutocompletePrediction {
    private final String placeId, primaryText, secondaryText;

    public AutocompletePrediction(String placeId, String primaryText, String secondaryText) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public String getPlaceId() { return placeId; }
    public SpannableString getFullText(CharacterStyle style) {
        String text = secondaryText.length() > 0 ? primaryText + ", " + secondaryText : primaryText;
        SpannableString s = new SpannableString(text);
        if (style != null) s.setSpan(style, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
