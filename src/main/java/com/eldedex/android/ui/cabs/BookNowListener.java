/*
 * Handles the Book now tap. When the controller has a selected cab, a BookNowEvent carrying it is
 * posted on VoodooService.bus. A tracking event with the cab's text and the session user id is
 * then added and flushed at once.
 */
package com.eldedex.android.ui.cabs;

import android.view.View;

import com.eldedex.android.Session;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;

class BookNowListener implements View.OnClickListener {

	final EstimateController controller;
	BookNowListener(EstimateController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// With no selected cab, the tap does nothing.
		if (controller.selectedCab != null){
			VoodooService.bus.post(new BookNowEvent(controller.selectedCab));
			// Tracking failures are swallowed after the event has already been posted.
			try {
				BatchingEventTracker.getInstance()
				.addEvent(
						new TrackingEvent("CabsBookNowClicked")
						.putAttribute("cabDetail", controller.selectedCab.toString())
						.putAttribute("userid",Session.peekInstance().getUserId())
						).flush();
			}catch(Exception e){
				
			}
		}				
	}

}
