/*
 * Handles a Places lookup result. It logs the name of the first place, or the error status when
 * the query failed. The buffer is released on both paths, as a PlaceBuffer must be released after
 * use.
 */
package com.eldedex.android.ui.cabs;

import android.util.Log;

import com.eldedex.android.utils.Logg;

class PlaceResultCallback implements com.google.android.gms.common.api.ResultCallback<com.google.android.gms.location.places.PlaceBuffer>{

	final EstimateController controller;
	PlaceResultCallback(EstimateController controller) {
		this.controller = controller;
	}

	@Override
	public void onResult(com.google.android.gms.location.places.PlaceBuffer places) {
		if (!places.getStatus().isSuccess()) {
			Logg.e(this.controller.logTag, "Place query did not complete. Error: " +
					places.getStatus().toString());
			// Releases before returning so that a failed buffer is not kept.
			places.release();
			return;
		}
		// Get the first place from the buffer.
		final com.google.android.gms.location.places.Place place = places.get(0);
		Log.i(this.controller.logTag, "Place details received: " + place.getName());
		places.release();
	}


}
