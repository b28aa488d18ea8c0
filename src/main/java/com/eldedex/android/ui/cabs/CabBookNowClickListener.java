/*
 * Turns a tap on a cab row into a booking request: it posts a BookNowEvent for its cab on the
 * shared service bus, then records a "CabsBookNowClicked" tracking event with the cab and user id
 * and flushes it.
 */
package com.eldedex.android.ui.cabs;

import android.view.View;

import com.eldedex.android.Session;
import com.eldedex.android.models.DataModel;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;

class CabBookNowClickListener implements View.OnClickListener {

    final CabsAdapter owner;
    final DataModel.CabDetail cabDetail;

    CabBookNowClickListener(CabsAdapter owner, DataModel.CabDetail cabDetail){
        this.owner = owner;
        this.cabDetail = cabDetail;
    }

    @Override
    public void onClick(View v) {
        if (cabDetail != null){
            VoodooService.bus.post(new BookNowEvent(cabDetail));
            // The event is posted first, so any exception during tracking, such as a missing
            // session or tracker, is swallowed here and cannot stop the booking.
            try {
                BatchingEventTracker.currentInstance().addEvent(new TrackingEvent
                        ("CabsBookNowClicked")
                        .putAttribute("cabDetail", cabDetail.toString())
                        .putAttribute("userid", Session.peekInstance().getUserId())).flush();
            }
            catch(Exception e){
                return;
            }
        }
    }
}
