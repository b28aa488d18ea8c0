/*
 * Relays hook start and stop to the mascot UI through the shared bus. Both post
 * MascotEnabledEvent, and stopping first clears the static uninstallPopupShown and suppressDialog
 * flags in UninstallHandler, then also posts MascotRestoreEvent.
 */
package com.eldedex.android.services;

import com.eldedex.android.accessibility.UninstallHandler;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.ui.MascotRestoreEvent;

class VoodooServiceHookCallback
    implements ServiceCallback
{
    final VoodooService service;

    VoodooServiceHookCallback(VoodooService service)
    {
        this.service = service;
    }

    @Override
    public void onHookStarted()
    {
        VoodooService.bus.post(new MascotEnabledEvent());
    }

    @Override
    public void onHookStopped()
    {
        UninstallHandler.uninstallPopupShown = false;
        UninstallHandler.suppressDialog = false;
        VoodooService.bus.post(new MascotEnabledEvent());
        VoodooService.bus.post(new MascotRestoreEvent());
    }
}
