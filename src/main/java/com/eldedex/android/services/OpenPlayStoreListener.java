/*
 * Click handler for an unsupported-app notice: it opens the store page for that app's package name
 * through Utils.openPlayStoreLink, then posts a MascotIdleEvent on the shared bus.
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

    OpenPlayStoreListener(UIService service, EventModel.AppNotSupported appNotSupported)
    {
        this.service = service;
        supported = appNotSupported;
    }

    public void onClick(View view)
    {
        Utils.openPlayStoreLink(supported.packageName, service.appContext);
        VoodooService.bus.post(new MascotIdleEvent());
    }
}
