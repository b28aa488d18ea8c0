package com.eldedex.android.ui.cabs;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Autocomplete suggestions for places, fetched through the Places API client passed in.
 */
public class AutocompleteAdapter
        extends ArrayAdapter implements Filterable {
    /**
     * Current results returned by this adapter.
     */
    ArrayList<PlacePrediction> results;
    /**
     * Handles autocomplete requests.
     */
    private com.google.android.gms.common.api.GoogleApiClient apiClient;
    /**
     * The bounds used for autocomplete queries.
     */
    private LatLngBounds bounds;
    /**
     * The autocomplete filter passed along with each query.
     */
    private AutocompleteFilter placeFilter;
    /**
     * Indicates whether the adapter is currently querying for autocomplete predictions.
     */
    boolean querying = false;

    /**
     * Initializes with a resource for text rows and autocomplete query bounds.
     *
     * @see ArrayAdapter#ArrayAdapter(android.content.Context, int)
     */
    public AutocompleteAdapter(Context context, int resource,
                               com.google.android.gms.common.api.GoogleApiClient apiClient,
                               LatLngBounds bounds, AutocompleteFilter filter) {
        super(context, resource);
        this.apiClient = apiClient;
        this.bounds = bounds;
        this.placeFilter = filter;
    }

    /**
     * Queries the autocomplete API for the specified constraint string.
     */
    ArrayList<PlacePrediction> queryPredictions(CharSequence constraint) {
        // Only query when the api client reports that it is ready.
        if (apiClient.isConnected()) {
            Log.i("AutocompleteAdapter", "Starting autocomplete query for: " + constraint);
            // Submit the query and get a pending result for it.
            PendingResult<AutocompletePredictionBuffer>  pending = Places.GeoDataApi.getAutocompletePredictions(apiClient, constraint.toString(), bounds, placeFilter);
            // The flag is cleared only after a normal return; if the wait throws, it stays true
            // and the filter skips every later query.
            querying = true;
            // This method should have been called off the main UI thread. Block and wait for
            // at most 60s for a result from the API.
            AutocompletePredictionBuffer results =
                    pending.await(60L, TimeUnit.SECONDS);
            querying = false;
            if (!results.getStatus().isSuccess()) {
                // The result buffer is released on both the failure and success paths.
                results.release();
                return null;
            }
            Log.i("AutocompleteAdapter", "Query completed. Received " + results.getCount()
                    + " predictions.");
            Iterator<AutocompletePrediction> autocompletePredictions = results
                    .iterator();
            ArrayList resultList = new ArrayList(results.getCount());
            while (autocompletePredictions.hasNext()) {
                AutocompletePrediction prediction = autocompletePredictions.next();
                resultList.add(new PlacePrediction(this, prediction.getPlaceId(), prediction.getDescription()));
            }
            results.release();
            return resultList;
        }
        return null;
    }

    /**
     * Returns the PlacePrediction at the specified location in the result set.
     */
    public PlacePrediction getPrediction(int position) {

        if (results != null && position < results.size())
            return results.get(position);
        return new PlacePrediction(this, "", "");
    }


    public void clearResults() {
        if (results != null) {
            results.clear();
        }
    }

    public void setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    @Override
    public int getCount() {
        // The count comes from the results list, not from the base ArrayAdapter's own storage.
        return results == null ? 0 : results.size();
    }

    @Override
    public Filter getFilter() {
        return new AutocompleteAdapterFilter(this);
    }

    @Override
    public Object getItem(int position) {
        return getPrediction(position);
    }
}
