package com.eldedex.android.ui.cabs;

import android.widget.Filter;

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
        // Overwrites the adapter's results off the UI thread; a failed query leaves results null,
        // so getCount becomes 0.
        if (constraint != null && !owner.querying) {
            owner.results = owner.queryPredictions(constraint);
            if (owner.results != null) {
                // The API successfully returned results.
                filterResults.values = owner.results;
                filterResults.count = owner.results.size();
            }
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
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
