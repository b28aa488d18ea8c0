package com.eldedex.android.ui.cabs;

class PlacePrediction {

    final AutocompleteAdapter owner;

    public CharSequence description;
    public CharSequence placeId;

    /**
     * Sets the place id, then the description.
     */
    PlacePrediction(AutocompleteAdapter owner, CharSequence placeId, CharSequence description) {

        super();
        this.owner = owner;
        this.placeId = placeId;
        this.description = description;

    }

    /**
     * Returns the description of the prediction.
     */
    @Override
    public String toString() {
        // Throws if description is null.
        return description.toString();
    }
}
