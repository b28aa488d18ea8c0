// Stand-in for Google Play Services' com.google.android.gms.location.places.Place (not served by
// any registry): one entry of the places data file (stubs/resources/places.json).
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public class Place {

    private String id;
    private String name;
    private String description;
    private double lat;
    private double lng;

    public String getId() {
        return id;
    }

    public CharSequence getName() {
        return name;
    }

    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }

    boolean matches(String text) {
        String query = text.toLowerCase();
        return name.toLowerCase().contains(query) || description.toLowerCase().contains(query);
    }

    String getDescription() {
        return description;
    }
}
