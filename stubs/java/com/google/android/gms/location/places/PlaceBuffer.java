// Stand-in for Google Play Services' com.google.android.gms.location.places.PlaceBuffer (not
// served by any registry): the places found by id; release() empties it.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

public class PlaceBuffer implements Result {

    private final List<Place> places;

    PlaceBuffer(List<Place> places) {
        this.places = places;
    }

    @Override
    public Status getStatus() {
        return Status.SUCCESS;
    }

    public int getCount() {
        return places.size();
    }

    public Place get(int index) {
        return places.get(index);
    }

    public void release() {
        places.clear();
    }
}
