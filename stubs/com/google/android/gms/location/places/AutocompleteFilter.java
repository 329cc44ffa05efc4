// Stand-in for com.google.android.gms.location.places.AutocompleteFilter (Places API for Android, old SDK).
package com.google.android.gms.location.places;

public class AutocompleteFilter {
    public static final class Builder {
        public Builder setTypeFilter(int typeFilter) { return this; }
        public AutocompleteFilter build() { return new AutocompleteFilter(); }
    }
}
