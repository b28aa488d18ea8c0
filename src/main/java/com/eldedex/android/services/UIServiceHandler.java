/*
 * Handles messages sent to the UI service. Only what == 2 is acted on, and its "message" string
 * selects one of four commands: show the accessibility hook, reload preferences, start a live demo
 * of a named category, or refresh live demo data.
 */
package com.eldedex.android.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldedex.android.AppCategory;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.VoodooUtils;

class UIServiceHandler extends Handler
{
    final UIService service;

    UIServiceHandler(UIService service)
    {
        this.service = service;
    }

    public void handleMessage(Message message)
    {
        Bundle bundle = message.getData();
        String command;
        String demoName;
        // A type-2 message with a command breaks out to super.handleMessage, one without a command
        // returns early, and every other type goes straight to super.
        switch(message.what)
        {
        case 2: 
            command = (String)bundle.get("message");
            if(command != null)
            {
                if(command.equals("show_accessibility_hook"))
                    service.receiveAccessibilityHookEvent(new EventModel.ShowAccessibilityHookEvent());
                if(command.equals("reload_preferences"))
                    service.reload();
                if(command.equals("live_demo_showing"))
                {
                    service.startDemoRequested = true;
                    demoName = (String)bundle.get("name");
                    // Enum.valueOf throws if "name" is missing or is not an AppCategory constant
                    // name.
                    service.demoType = AppCategory.valueOf(demoName);
                    // The chosen category is saved to preferences before the dialog is prepared
                    // and shown.
                    AppPreferences.getInstance(service.appContext).setDemoType(service.demoType.name());
                    Logg.e(service.logTag, (new StringBuilder()).append(" Demoto Show : ").append(service.demoType.name()).toString());
                    // When overlayManager is null, preparation is skipped but the dialog is still
                    // shown.
                    if(service.overlayManager != null)
                        service.overlayManager.prepareLiveDemoDialog();
                    service.showLiveDemoDialog();
                }
                if(command.equals("update_live_demo_data"))
                {
                    Logg.e(service.logTag, "updating live demo data");
                    VoodooUtils.getLiveDemoData(service.appContext);
                }
                break;
            }
            return;
        }
        super.handleMessage(message);
    }
}
