/*
 * Listens for system accessibility on/off changes and stores the result in the static
 * VoodooService.serviceConnected flag, logging which state was reached.
 */
package com.eldedex.android.services;

import android.content.Context;

import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.Utils;

class AccessibilityStateListener
    implements android.view.accessibility.AccessibilityManager.AccessibilityStateChangeListener
{
    final Context context;
    final VoodooService service;

    AccessibilityStateListener(VoodooService service, Context context)
    {
        this.service = service;
        this.context = context;
    }

    public void onAccessibilityStateChanged(boolean enabled)
    {
        // The flag is read again through Utils.isAccessibilityEnabled(context) instead of being
        // taken from the callback argument, so it follows that helper's check.
        VoodooService.serviceConnected = Utils.isAccessibilityEnabled(context);
        if(VoodooService.serviceConnected)
        {
            Logg.e("VoodooService", "Accessibility Service for voodoo is enabled");
        } else
        {
            Logg.e("VoodooService", "Accessibility Service for voodoo is disabled");
        }
    }
}
