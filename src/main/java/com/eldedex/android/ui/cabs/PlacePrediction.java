/*
 * Holds one autocomplete suggestion: text keeps the place id passed in as id, and description
 * holds the readable text, which toString returns for display.
 */
package com.eldedex.android.ui.cabs;

class PlacePrediction {

    final AutocompleteAdapter owner;

    public CharSequence description;
    public CharSequence text;

    PlacePrediction(AutocompleteAdapter owner, CharSequence id, CharSequence description) {

        super();
        this.owner = owner;
        this.text = id;
        this.description = description;

    }

    /**
     * Returns the description of the prediction.
     */
    @Override
    public String toString() {
        return description.toString();
    }
}
