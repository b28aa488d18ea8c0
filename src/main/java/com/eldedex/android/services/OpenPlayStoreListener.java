/*
 * Click handler for an unsupported-app notice: it opens the store page for the package named in
 * the AppNotSupported event, then posts a MascotIdleEvent on the shared bus.
 */
package com.eldedex.android.services;

import android.view.View;

import com.eldedex.android.models.EventModel;
import com.eldedex.android.ui.MascotIdleEvent;
import com.eldedex.android.utils.Utils;

class OpenPlayStoreListener implements View.OnClickListener
{
    final UIService service;
    final EventModel.AppNotSupported supported;

    OpenPlayStoreListener(UIService uIService, EventModel.AppNotSupported appNotSupported)
    {
        service = uIService;
        supported = appNotSupported;
    }

    public void onClick(View view)
    {
        Utils.openPlayStoreLink(supported.packageName, service.appContext);
        VoodooService.bus.post(new MascotIdleEvent());
    }
}
