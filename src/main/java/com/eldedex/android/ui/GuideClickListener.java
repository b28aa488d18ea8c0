/*
 * Click handler for the guide overlay: it removes the overlay through its controller, then records
 * a LookForVoodooTap event tagged with the device's Android ID.
 */
package com.eldedex.android.ui;

import android.view.View;

import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.utils.DeviceDetails;

// 引導點擊回呼
class GuideClickListener implements View.OnClickListener {

    final GuideOverlayController controller;

    GuideClickListener(GuideOverlayController controller){
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.remove();
        // Tracking errors are swallowed; the overlay was removed first, so it closes even when
        // tracking fails.
        try {
            BatchingEventTracker.currentInstance().addEvent(new TrackingEvent("LookForVoodooTap")
                            .putAttribute("userid", DeviceDetails.getandroidID(controller.context))
            ).flush();
        }catch (Exception e){}
    }
}
