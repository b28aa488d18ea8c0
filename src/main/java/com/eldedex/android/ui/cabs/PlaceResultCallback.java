package com.eldedex.android.ui.cabs;

import android.util.Log;

import com.eldedex.android.utils.Logg;

/**
 * Logs the first place of a details result. The buffer is released on both paths.
 */
class PlaceResultCallback implements com.google.android.gms.common.api.aa<com.google.android.gms.location.places.e_2>{

	final EstimateController controller;
	PlaceResultCallback(EstimateController controller) {
		this.controller = controller;
	}

	@Override
	public void a(com.google.android.gms.location.places.e_2 places) {
		// Failed queries are logged and their buffer is still released before returning.
		if (!places.b().e()) {
			Logg.e(this.controller.logTag, "Place query did not complete. Error: " +
					places.b().toString());
			places.a();
			return;
		}
		// Get the first place from the buffer.
		final com.google.android.gms.location.places.d_2 place = places.b(0);
		Log.i(this.controller.logTag, "Place details received: " + place.a());
		places.a();
	}


}
