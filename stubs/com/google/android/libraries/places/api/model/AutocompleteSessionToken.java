// Stand-in for com.google.android.libraries.places.api.model.AutocompleteSessionToken (Places SDK for Android).
package com.google.android.libraries.places.api.model;

public final class AutocompleteSessionToken {
    public static AutocompleteSessionToken newInstance() { return new AutocompleteSessionToken(); }
}
