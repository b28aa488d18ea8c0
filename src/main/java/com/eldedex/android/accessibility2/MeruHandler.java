/*
 * Watches accessibility events from the Meru app and, when the overlay is not suppressed and Meru
 * is selected under CABS, decides between hiding, a MascotTouchEvent or a CabsEvent. LinearLayout
 * events are inspected through their source node: the side menu hides, while the tvNow view posts
 * a touch event unless the llBaseMidTrans view is also present. Other events from the Meru package
 * are matched by exact activity name against the pickup and known lists. Here hideOverlay leaves
 * CabsHandler.searchText untouched, and CabsEvents are posted without any searchText check.
 */
package com.eldedex.android.accessibility2;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.eldedex.android.accessibility.EventHandler;
import com.eldedex.android.AppPreferences;
import com.eldedex.android.AppCategory;
import com.eldedex.android.models.EventModel;
import com.eldedex.android.services.VoodooService;
import com.eldedex.android.AppState;
import com.eldedex.android.ui.MascotEnabledEvent;
import com.eldedex.android.ui.MascotTouchEvent;
import com.eldedex.android.utils.Logg;

import java.util.Arrays;
import java.util.List;

public class MeruHandler implements EventHandler {
    private final String className = getClass().getSimpleName();
    private VoodooService service;
    private boolean hidden = false;
    public boolean unsupported = false;
    private final String appKey="meru";

    /**
     * Pickup screens post a CabsEvent; PickupLocationActivity first checks that the menu is
     * absent.
     */
    List<String> pickupActivities = Arrays.asList("com.winit.merucab.PickupLocationActivity", "com.winit.merucab.menu.AirportOrKerbPickupsActivity",
            "com.winit.merucab.menu.FaresActivity", "com.winit.merucab.travel.ToActivity");
    /**
     * Screens on which the overlay is hidden.
     */
    List<String> knownActivities = Arrays.asList("com.winit.merucab.SplashActivity", "com.winit.merucab.LoginActivity", "com.winit.merucab.ForgotPasswordActivity",
                                                 "com.winit.merucab.RegisterNewUserActivity", "com.winit.merucab.multiwallet.MeruWalletIntroduction",
                                                 "com.winit.merucab.multiwallet.MultiWallets","com.winit.merucab.multiwallet.FAQActivity",
                                                 "com.winit.merucab.menu.MyBookingsActivity","com.winit.merucab.menu.FeedBackActivity",
                                                 "com.winit.merucab.menu.FavoritesActivity","com.winit.merucab.menu.ProfileActivity",
                                                 "com.winit.merucab.travel.BookingDetailsAcceptanceActivity");


    /**
     * Holds the node from the latest captureSource call; every call overwrites it, so reads after
     * a later capture see the newer node.
     */
    private AccessibilityNodeInfo lastSource;

    /**
     * Returns the fresh event source and also keeps it in lastSource for the checks that follow.
     */
    private AccessibilityNodeInfo captureSource (AccessibilityEvent event)
    {
        lastSource = event.getSource();
        return lastSource;
    }


    /**
     * Only posts MascotEnabledEvent.
     */
    private void hideOverlay() {
        Logg.e(className, "It is hiding");
        VoodooService.bus.post(new MascotEnabledEvent());
    }

    @Override
    public boolean handleEvent(AccessibilityEvent event) {
        final AppPreferences prefs = AppPreferences.getInstance(service);


        // Suppression is checked before the CABS preference, so it hides even when Meru is not
        // selected.
        if(AppState.getInstance().isOverlaySuppressed())
        {
            hideOverlay();
        }
         else if (prefs.isSelectedIn(AppCategory.CABS, appKey)) {

            // LinearLayout events never reach the activity-name branch below, because the two are
            // joined by else.
            if ("android.widget.LinearLayout".equals(event.getClassName())) {

                if (captureSource(event) != null && lastSource != null) {
                    // The menu is detected either as the source itself or anywhere in its subtree;
                    // both cases hide and return at once, skipping the tvNow check.
                    if ("com.winit.merucab:id/lvMenu".equals(lastSource.getViewIdResourceName())) {
                        hideOverlay();
                        return true;
                    }

                    List<AccessibilityNodeInfo> list = lastSource.findAccessibilityNodeInfosByViewId("com.winit.merucab:id/lvMenu");
                    if (list.size() > 0) {
                        hideOverlay();
                        return true;
                    }

                }


                // The source is fetched again here, replacing lastSource before the tvNow checks.
                if (captureSource(event) != null && lastSource != null) {
                    if ("com.winit.merucab:id/tvNow".equals(lastSource.getViewIdResourceName())) {
                        VoodooService.bus.post(new MascotTouchEvent());
                    } else {
                        List<AccessibilityNodeInfo> list = lastSource.findAccessibilityNodeInfosByViewId("com.winit.merucab:id/tvNow");
                        // The subtree case also needs the source to be visible: a visible source
                        // with tvNow and llBaseMidTrans hides, one with tvNow alone posts
                        // MascotTouchEvent, and an invisible one does nothing.
                        if (lastSource.isVisibleToUser() && list.size() > 0) {
                            list = lastSource.findAccessibilityNodeInfosByViewId("com.winit.merucab:id/llBaseMidTrans");
                            if (list.size() > 0) {
                                hideOverlay();
                            } else {
                                VoodooService.bus.post(new MascotTouchEvent());
                            }

                        }
                    }

                }
            }
               else if (event.getClassName() != null && event.getClassName().toString().contains("com.winit.merucab")) {
            // Matching is by exact class name; a Meru-package class in neither list is ignored.
            if (pickupActivities.contains(event.getClassName())) {


                if ("com.winit.merucab.PickupLocationActivity".equals(event.getClassName())) {
                    // Window-state events may come without a source; no menu is seen then.
                    List<AccessibilityNodeInfo> list = captureSource(event) == null ? Arrays.<AccessibilityNodeInfo>asList()
                            : lastSource.findAccessibilityNodeInfosByViewId("com.winit.merucab:id/lvMenu");
                    // An empty list, whether from a missing source or from no menu, falls through
                    // to posting the CabsEvent.
                    if (list.size() > 0)
                        hideOverlay();
                    else {
                        EventModel.CabsEvent cabsEvent = new EventModel.CabsEvent("com.winit.merucab");
                        cabsEvent.showNotification = false;
                        VoodooService.bus.post(cabsEvent);
                    }
                } else {
                    // Pickup screens other than PickupLocationActivity post a CabsEvent without
                    // the menu check.
                    EventModel.CabsEvent cabsEvent = new EventModel.CabsEvent("com.winit.merucab");
                    cabsEvent.showNotification = false;
                    VoodooService.bus.post(cabsEvent);
                }
            } else if (knownActivities.contains(event.getClassName())) {
                hideOverlay();
                }

            }

        }
        // Returns true on every path, including the early returns above.
        return true;
    }



    @Override
    public void setServiceObject(VoodooService service) {
        this.service = service;
    }
}
