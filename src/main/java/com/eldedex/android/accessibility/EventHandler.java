package com.eldedex.android.accessibility;

import android.view.accessibility.AccessibilityEvent;

import com.eldedex.android.services.VoodooService;

/**
 * A per-app reader of accessibility events. VoodooService creates one for each app it watches,
 * hands it the service once, then passes it every event from that app's package.
 */
public interface EventHandler {

    /**
     * Returns true when the event was consumed.
     */
    boolean handleEvent(AccessibilityEvent event);

    void setServiceObject(VoodooService service);
}
