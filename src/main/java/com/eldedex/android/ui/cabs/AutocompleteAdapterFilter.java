package com.eldedex.android.ui.cabs;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Runs the blocking place query; Filter calls performFiltering on a worker thread.
 */
class AutocompleteAdapterFilter extends Filter {

    final AutocompleteAdapter owner;

    AutocompleteAdapterFilter(AutocompleteAdapter owner){

        super();
        this.owner = owner;

    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Skip the autocomplete query if the constraint is null or
        // a query is already running.
        FilterResults filterResults = new FilterResults();
        // The adapter's results are only replaced in publishResults, on the UI thread; a failed
        // query hands on an empty list, so getCount becomes 0.
        if (constraint != null && !owner.querying) {
            ArrayList<PlacePrediction> predictions = owner.queryPredictions(constraint);
            filterResults.values = predictions != null ? predictions : new ArrayList<PlacePrediction>();
            if (predictions != null) {
                // The API successfully returned results.
                filterResults.count = predictions.size();
            }
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // A skipped query has no values and leaves the current results.
        if (results != null && results.values != null) {
            owner.results = (ArrayList<PlacePrediction>) results.values;
        }
        // Zero results invalidate the list instead of just refreshing it.
        if (results != null && results.count > 0) {
            // The API returned at least one result, update the data.
            owner.notifyDataSetChanged();
        } else {
            // The API did not return any results, invalidate the data set.
            owner.notifyDataSetInvalidated();
        }
    }
}
