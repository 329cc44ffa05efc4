// Stand-in for com.google.android.libraries.places.api.model.AutocompletePrediction (Places SDK for Android).
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public class AutocompletePrediction {
    private final String placeId, primaryText, secondaryText;
    private final double latitude, longitude;

    public AutocompletePrediction(String placeId, String primaryText, String secondaryText, double latitude, double longitude) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getPlaceId() { return placeId; }
    public SpannableString getPrimaryText(CharacterStyle style) { return styled(primaryText, style); }
    public SpannableString getSecondaryText(CharacterStyle style) { return styled(secondaryText, style); }
    public SpannableString getFullText(CharacterStyle style) {
        return styled(secondaryText.length() > 0 ? primaryText + ", " + secondaryText : primaryText, style);
    }
    /** Where the stand-in's geocoder found the place (the real prediction carries no location). */
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }

    private static SpannableString styled(String text, CharacterStyle style) {
        SpannableString s = new SpannableString(text);
        if (style != null) s.setSpan(style, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
