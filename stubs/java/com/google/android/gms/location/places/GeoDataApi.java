// Stand-in for Google Play Services' com.google.android.gms.location.places.GeoDataApi (not served
// by any registry): answers from the places data file places.json on the classpath
// (stubs/resources/places.json; entries id, name, description, lat, lng). Autocomplete returns the
// places inside the bounds whose name or description contains the typed text (ignoring case).
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class GeoDataApi {

    private static List<Place> places;

    GeoDataApi() {
    }

    private static synchronized List<Place> places() {
        if (places == null) {
            InputStream in = GeoDataApi.class.getResourceAsStream("/places.json");
            places = in == null ? new ArrayList<Place>() : new Gson().<List<Place>>fromJson(
                    new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<List<Place>>() {}.getType());
        }
        return places;
    }

    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client,
            final String query, final LatLngBounds bounds, AutocompleteFilter filter) {
        return new PendingResult<AutocompletePredictionBuffer>() {
            @Override
            public AutocompletePredictionBuffer await(long time, TimeUnit unit) {
                List<AutocompletePrediction> predictions = new ArrayList<>();
                for (Place place : places()) {
                    if (place.matches(query) && (bounds == null || bounds.contains(place.getLatLng())))
                        predictions.add(new AutocompletePrediction(place));
                }
                return new AutocompletePredictionBuffer(predictions);
            }
        };
    }
}
