/*
 * Records a tap on the live demo popup as a tracking event carrying the value from
 * DeviceDetails.getandroidID, and flushes it at once. Any exception from tracking is swallowed, so
 * the tap itself never fails.
 */
package com.eldedex.android.ui;

import android.view.View;

import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.utils.DeviceDetails;

class PopupDemoClickListener implements View.OnClickListener {
    private final ViewController controller;

    PopupDemoClickListener(ViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        try {
            BatchingEventTracker.obtainInstance(controller.context)
                    .addEvent(new TrackingEvent("liveDemoGuidePopUpTap").putAttribute("userid", DeviceDetails.getandroidID(controller.context)))
                    .flush();
        } catch (Exception ex) {
        }
    }
}
