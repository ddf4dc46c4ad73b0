/*
 * Stand-in for the Places (compat) library's AutocompletePrediction
 * (com.google.android.libraries.places.compat): the real library needs the Play services host program and
 * the Places server, so this small replacement is used here. Places are found by Android's Geocoder.
 */
package com.google.android.libraries.places.compat;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

/**
 * A place that the typed text may mean. Primary text: the place's name; secondary text: the rest of
 * its address; full text: the address. The given style marks where the typed text occurs in them.
 */
public final class AutocompletePrediction {
    private final Place place;
    private final String query;

    AutocompletePrediction(Place place, String query) {
        this.place = place;
        this.query = query;
    }

    public String getPlaceId() {
        return place.getId();
    }

    public CharSequence getFullText(CharacterStyle matchStyle) {
        return styled(place.getAddress().toString(), matchStyle);
    }

    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return styled(place.getName().toString(), matchStyle);
    }

    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        String address = place.getAddress().toString();
        return styled(address.substring(Math.min(address.length(), place.getName().length() + 2)), matchStyle);
    }

    private CharSequence styled(String text, CharacterStyle matchStyle) {
        SpannableString styled = new SpannableString(text);
        int start = text.toLowerCase().indexOf(query.toLowerCase());
        if (matchStyle != null && start >= 0) {
            styled.setSpan(CharacterStyle.wrap(matchStyle), start, start + query.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styled;
    }
}
