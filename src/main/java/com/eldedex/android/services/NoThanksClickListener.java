/*
 * Handles the decline button. It relaunches the app whose package is the service context's own,
 * dismisses the live demo dialog and records a NoThanksToHomePage tracking event, and any
 * exception from tracking, such as a null session, is swallowed.
 */
package com.eldedex.android.services;

import android.view.View;

import com.eldedex.android.Session;
import com.eldedex.android.tracking.BatchingEventTracker;
import com.eldedex.android.tracking.models.TrackingEvent;
import com.eldedex.android.utils.Utils;

class NoThanksClickListener
    implements View.OnClickListener
{
    final UIService service;

    NoThanksClickListener(UIService service)
    {
        this.service = service;
    }

    public void onClick(View view)
    {
        Utils.openApplication(service.appContext.getPackageName(), service.appContext);
        service.liveDemoDialog.dismiss();
        try
        {
            BatchingEventTracker.currentInstance().addEvent((new TrackingEvent("NoThanksToHomePage")).putAttribute("from", "accessibility").putAttribute("userid", Session.peekInstance().getUserId())).flush();
            return;
        }
        catch (Exception exception)
        {
            return;
        }
    }
}
