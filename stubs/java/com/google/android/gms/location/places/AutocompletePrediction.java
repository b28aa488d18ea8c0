// Stand-in for Google Play Services' com.google.android.gms.location.places.AutocompletePrediction
// (not served by any registry): a place suggested for typed text.
package com.google.android.gms.location.places;

public class AutocompletePrediction {

    private final Place place;

    AutocompletePrediction(Place place) {
        this.place = place;
    }

    public String getPlaceId() {
        return place.getId();
    }

    public String getDescription() {
        return place.getDescription();
    }
}
