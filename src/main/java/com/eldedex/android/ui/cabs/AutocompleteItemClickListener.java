/*
 * Turns a tapped autocomplete suggestion into a distance lookup. The suggestion's text fills the
 * search field, and the cancel control and the keyboard are hidden. A distance request from the
 * current fetch request's coordinates to that text is then sent with the controller's
 * DistanceCallback, which fills in the estimate.
 */
package com.eldedex.android.ui.cabs;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.eldedex.android.RestClient;

class AutocompleteItemClickListener implements AdapterView.OnItemClickListener {
	final EstimateController controller;
	AutocompleteItemClickListener(EstimateController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any exception here is printed and the tap is otherwise ignored. An example is a request
		// that is still null because no cabs have been fetched yet.
		try {
			final PlacePrediction item = this.controller.autocompleteAdapter.getPrediction(position);
			String.valueOf(item.placeId);

			Log.i(this.controller.logTag, "Autocomplete item selected: " + item.description);

			this.controller.searchField.setText(item.description);
			this.controller.cancelAutoCompleteView.setVisibility(View.GONE);

			this.controller.hideKeyboard(this.controller.rootView);


			String origins =  this.controller.request.getLatitude()+","+this.controller.request.getLongitude();
			// Spaces in the destination become "+", so "MG Road" is sent as "MG+Road". The origin
			// is sent as "lat,lng".
			String destinations = item.description.toString().replace(" ","+");
			RestClient.getMapsService().getDistance(origins, destinations, this.controller.distanceCallback);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
