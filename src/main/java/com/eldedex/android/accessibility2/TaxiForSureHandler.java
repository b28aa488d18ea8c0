/*
 * Watches TaxiForSure accessibility events and, when the mascot is hidden and the app is selected
 * under CABS, posts a CabsEvent for the main map screen and hides the overlay on any other screen
 * in its package. An unsupported package ends handling with false before anything else runs. The
 * constructor registers on VoodooService.bus so receiveEvent gets ConfirmAutoFillEvent posts.
 */
package com.eldedex.android.accessibility2;

import android.view.accessibility.AccessibilityEvent;

import com.squareup.otto.Subscribe;
import com.eldedex.android.accessibility.EventHandler;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.AppCategory;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.services.UIService;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.AppState;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.ui.CabsHandler;
import com.eldedex.android.utils.Logg;
import com.eldedex.android.utils.Utils;

public class TaxiForSureHandler implements EventHandler {
    private final String className = getClass().getSimpleName();
    /**
     * Starts false and is set to true by receiveEvent.
     */
    private boolean autoFillConfirmed = false;
    private VoodooService service;
    public boolean unsupported = false;
    private final String appKey="TaxiForSure";

    public TaxiForSureHandler() {
        VoodooService.bus.register(this);
    }

    /**
     * Clears searchText before posting MascotEnabledEvent.
     */
    private void hideOverlay() {
        Logg.e(className, "It is hiding");
        CabsHandler.searchText = null;
        VoodooService.bus.post(new MascotEnabledEvent());
    }


    @Override
    public boolean handleEvent(AccessibilityEvent event) {
        // The support check runs before suppression; once set, unsupported stays true on this
        // instance because nothing here resets it.
        if (!Utils.isAppSupported(event.getPackageName().toString())) {
            unsupported = true;
            return false;
        }

        final AppPreferences prefs = AppPreferences.getInstance(service);


        if(AppState.getInstance().isOverlaySuppressed())
        {
            hideOverlay();
            return true;
        }
         else if (prefs.isSelectedIn(AppCategory.CABS, appKey) && event.getClassName() != null && event.getClassName().toString().contains("com.tfs.consumer") && !UIService.isMascotVisible()) {
            // Only events whose class lies inside com.tfs.consumer reach here, and only while the
            // mascot is not visible.
            if (event.getClassName().equals("com.tfs.consumer.MainMapActivity")) {
                // Posts unless searchText already equals "com.tfs.consumer"; this handler only
                // clears searchText and never sets it.
                if (CabsHandler.searchText != null && !CabsHandler.searchText.equals("com.tfs.consumer")) {
                    EventModel.CabsEvent cabsEvent = new EventModel.CabsEvent("com.tfs.consumer");
                    cabsEvent.showNotification = false;
                    VoodooService.bus.post(cabsEvent);
                } else if (CabsHandler.searchText == null) {
                    EventModel.CabsEvent cabsEvent = new EventModel.CabsEvent("com.tfs.consumer");
                    cabsEvent.showNotification = false;
                    VoodooService.bus.post(cabsEvent);
                }

            } else {
                // Any other TaxiForSure screen hides the overlay.
                hideOverlay();
                return true;
            }
        }
        return true;
    }

    /**
     * Bus subscriber that flags the auto-fill confirmation.
     */
    @Subscribe
    public void receiveEvent(EventModel.ConfirmAutoFillEvent confirmAutoFillEvent) {
        autoFillConfirmed = true;
    }

    @Override
    public void setServiceObject(VoodooService service) {
        this.service = service;

    }
}
